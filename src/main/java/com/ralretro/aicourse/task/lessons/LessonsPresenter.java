/*
 * Merges ads and courses into the single list the lessons view shows. The two parts arrive
 * separately; each callback stores its part, and the list is rebuilt only once both are non-null.
 * An ad error counts as an empty ad list, so courses still appear. buildDisplayItems orders the
 * result as the first "AD02001" entry, a title and the course profiles, then a testimonial title
 * followed by one item per testimonial material.
 */
package com.ralretro.aicourse.task.lessons;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.MyLessonsBean;
import com.ralretro.aicourse.api.entity.ProfileEntity;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

public class LessonsPresenter extends BasePresenter<ILessonsContract.IModel, ILessonsContract.IView>
        implements ILessonsContract.IPresenter, ILessonsContract.IModelCallback {

    /**
     * Reused on every rebuild, and handed to the view, which copies its contents into the
     * adapter's own list.
     */
    public final List items = new ArrayList();
    public List adList;
    public List courseList;

    @Override
    public ILessonsContract.IModel createModel() {
        return new LessonsModel();
    }

    @Override
    public void onAdsLoaded(List adList) {
        this.adList = adList;
        if (courseList != null) {
            buildDisplayItems();
        }
    }

    @Override
    public void onAdError(String message) {
        ToastUtils.showShort(message);
        // An empty list stands in for the ads so the course section can still be built.
        this.adList = new ArrayList();
        if (courseList != null) {
            buildDisplayItems();
        }
    }

    @Override
    public void loadMyLessons() {
        if (getModel() != null) {
            getModel().loadMyLessons();
        }
    }

    @Override
    public void onCoursesLoaded(List courses) {
        // Replaced on every load; each element must be a MyLessonsBean.Course and is mapped to a
        // ProfileEntity.
        courseList = new ArrayList<>();
        for (Object course : courses) {
            ProfileEntity p = new ProfileEntity();
            p.setId(((MyLessonsBean.Course) course).getId());
            p.setContent(((MyLessonsBean.Course) course).getDescription());
            p.setImageUrl(((MyLessonsBean.Course) course).getCover_img());
            p.setProfile(((MyLessonsBean.Course) course).getTitle());
            courseList.add(p);
        }

        if (adList != null) {
            buildDisplayItems();
        }

        // 友盟数据统计
        UMengCustomEventUtils.onActivateCourseStatus(com.robot.td.minirobot.utils.Utils.getContext(), courses.size());
    }

    public final void buildDisplayItems() {
        // Starts from empty so a rebuild never repeats the previous rows.
        items.clear();
        // 头部轮播广告
        if (adList != null) {
            for (Object obj : adList) {
                AdvertisedBean.AdList ads = (AdvertisedBean.AdList) obj;
                // Only the first "AD02001" entry is kept as the header banner.
                if ("AD02001".equals(ads.getKey())) {
                    items.add((ads));
                    break;
                }
            }
        }

        // 我的课程
        if (courseList != null) {
            items.add(Utils.getApp().getString(R.string.lessons_my_school));
            items.addAll(courseList);
        }

        // 用户评价摘要
        if (adList != null) {
            for (Object obj : adList) {
                AdvertisedBean.AdList ads = (AdvertisedBean.AdList) obj;
                if ("AD02002".equals(ads.getKey())) {
                    // An empty position label falls back to the string resource as the section
                    // title.
                    String moreTitle = ads.getValue().getAd_pos_label();
                    items.add(TextUtils.isEmpty(moreTitle) ?
                            Utils.getApp().getString(R.string.app_more_testimonials) : moreTitle);

                    List<AdvertisedBean.AdList.Value.Materials> testimonialList = ((AdvertisedBean.AdList) obj).getValue().getMeterials();
                    for (AdvertisedBean.AdList.Value.Materials testimonial : testimonialList) {
                        // Each material becomes its own AdList whose value comes from
                        // deepCopyAdValue and holds only that material, so the testimonial binder
                        // shows one per row; an entry with 3 materials yields one title and 3
                        // rows. setMeterials acts on that returned value, not on ads.getValue().
                        AdvertisedBean.AdList testimonialData = new AdvertisedBean.AdList();
                        testimonialData.setKey(ads.getKey());
                        testimonialData.setValue(deepCopyAdValue(ads.getValue()));
                        List<AdvertisedBean.AdList.Value.Materials> list = new ArrayList<AdvertisedBean.AdList.Value.Materials>();
                        list.add(testimonial);
                        testimonialData.getValue().setMeterials(list);
                        items.add(testimonialData);
                    }
                    break;
                }
            }
        }

        if (getView() != null) {
            getView().showLessons(items);
        }
    }

    @Override
    public void init() {
        // Only ads are requested here; courses arrive when the view calls loadMyLessons.
        if (getModel() != null) {
            getModel().loadAdvertisements();
        }
    }

    @Override
    public void onCoursesError(String message) {
        // A course error only shows a toast and leaves courseList untouched, so the list is not
        // rebuilt.
        ToastUtils.showShort(message);
    }
}
