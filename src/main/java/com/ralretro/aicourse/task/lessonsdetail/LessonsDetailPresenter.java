/*
 * Turns a loaded package detail into the rows the view shows, and launches course playback.
 * requestDetail shows the loading indicator. On success, onDetailLoaded stores the bean, buildTabs
 * turns categories into order-sorted tabs and finds the recently played course, and buildItems
 * assembles the rows and pushes them to the view. startCoursePlay records the chosen course as the
 * recent one, logs an analytics event and opens the player, reading detailBean, so it needs a
 * completed load first.
 */
package com.ralretro.aicourse.task.lessonsdetail;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.robot.td.minirobot.widget.player.CHPlayerActivity;
import com.ralretro.aicourse.api.bean.lessonsdetail.Category;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.bean.lessonsdetail.LessonsDetailBean;
import com.ralretro.aicourse.api.entity.ImageEntity;
import com.ralretro.aicourse.api.entity.KeepCourseEntity;
import com.ralretro.aicourse.api.entity.LessonsInfoEntity;
import com.ralretro.aicourse.api.entity.TabInfoEntity;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Package: com.ralretro.aicourse.task.lessonsdetail
 */
public class LessonsDetailPresenter extends BasePresenter<ILessonsDetailContract.IModel, ILessonsDetailContract.IView>
        implements ILessonsDetailContract.IPresenter, ILessonsDetailContract.IModelCallback {

    public LessonsDetailBean detailBean;
    /**
     * Non-null only when the saved recent course appears somewhere in this package's course lists.
     */
    public KeepCourseEntity keepCourse;

    /**
     * One list reused across loads and handed to the view each time; the activity copies its
     * contents.
     */
    public final List items;

    public TabInfoEntity tabInfo;
    /**
     * Lowest-order tab after sorting; left unchanged when the package has no categories.
     */
    public TabInfoEntity.TabInfo selectedTab;

    public LessonsDetailPresenter() {
        items = new ArrayList();
    }

    /**
     * Reads keepCourse and tabInfo, so buildTabs must run first. Row order is cover image, info,
     * then the header and resume row if present, then tabs. That gives 3 rows without a recent
     * course and 5 with one.
     */
    public final void buildItems() {
        items.clear();
        ImageEntity imageEntity = new ImageEntity();
        imageEntity.setImgUrl(detailBean.getPackage_detail().getDetail_cover_img());
        items.add(imageEntity);

        items.add(buildLessonsInfo());
        if (keepCourse != null) {
            items.add("继续学习");
            items.add(keepCourse);
        }
        items.add(tabInfo);

        if (getView() != null) {
            getView().showItems(items);
        }
    }

    public final LessonsInfoEntity buildLessonsInfo() {
        LessonsInfoEntity entity = new LessonsInfoEntity();
        entity.setTag(detailBean.getPackage_detail().getTitle());
        entity.setImgUrl(detailBean.getPackage_detail().getCover_img());
        entity.setDesc(detailBean.getPackage_detail().getDescription());
        return entity;
    }

    @Override
    public ILessonsDetailContract.IModel createModel() {
        return new LessonsDetailModel();
    }

    public final void buildTabs() {
        KeepCourseEntity recentLessons = DataInfoUtils.getInstance().getRecentLessons();
        // Reset on every load so a match from an earlier package or response cannot survive.
        keepCourse = null;
        List<TabInfoEntity.TabInfo> tabInfoList = new ArrayList<>();
        tabInfo = new TabInfoEntity();
        for (Category c : detailBean.getPackage_detail().getCategory_list()) {
            TabInfoEntity.TabInfo info = new TabInfoEntity.TabInfo();
            info.setId(c.getId());
            info.setOrder(c.getOrder());
            info.setName(c.getName());
            info.setContentList(c.getCourse_list());
            tabInfoList.add(info);
            // Look up the recently studied course within this package
            if (keepCourse == null && recentLessons != null && recentLessons.getCourse() != null) {
                for (Course course : c.getCourse_list()) {
                    // Only the first matching course wins, because the keepCourse check above
                    // skips the search in later categories.
                    if (course.getId() == recentLessons.getCourse().getId()) {
                        keepCourse = new KeepCourseEntity();
                        keepCourse.setCourse(course);
                        break;
                    }
                }
            }
        }
        // Sorts after the search, so matching follows response order while the tabs display in
        // ascending order. For example, orders 3, 1, 2 become 1, 2, 3, and the tab with order 1 is
        // selected.
        Collections.sort(tabInfoList, Comparator.comparingInt(TabInfoEntity.TabInfo::getOrder));
        if (tabInfoList.size() > 0) {
            selectedTab = tabInfoList.get(0);
        }
        tabInfo.setTabInfoList(tabInfoList);
    }

    @Override
    public void requestDetail(int lessonsId) {
        // The loading indicator is shown only when a request is actually sent.
        if (getModel() != null) {
            ControlManager.getInstance().showLoading();
            getModel().requestLessonsDetail(lessonsId);
        }
    }

    @Override
    public void onDetailLoaded(LessonsDetailBean response) {
        // Dismissed before building rows so the indicator is gone whether or not a view is
        // attached.
        ControlManager.getInstance().dismissLoading();
        detailBean = response;
        buildTabs();
        buildItems();
    }

    @Override
    public void onLoadFailed(String msg) {
        ControlManager.getInstance().dismissLoading();
        // msg is either "body is null" or the exception message from the model.
        ToastUtils.showShort(msg);
    }

    @Override
    public void startCoursePlay(Course course, Context context) {
        KeepCourseEntity recentLessons = new KeepCourseEntity();
        recentLessons.setCourse(course);
        DataInfoUtils.getInstance().saveRecentLessons(recentLessons);
        // The last argument is true when the course has at least one node group.
        UMengCustomEventUtils.onVideoClick(context, detailBean.getPackage_detail().getId(),
                detailBean.getPackage_detail().getTitle(),
                course.getId(),
                course.getTitle(),
                course.getCourse_node_group() != null && course.getCourse_node_group().size() > 0);
        Intent intent = new Intent(context, CHPlayerActivity.class);
        // The player receives the whole package detail and the chosen course as extras under these
        // keys.
        intent.putExtra("PARAM_LESSONS_DETAIL", detailBean.getPackage_detail());
        intent.putExtra("PARAM_COURSE", course);

        context.startActivity(intent);
    }
}
