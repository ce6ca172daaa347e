/*
 * Hosts the detail screen as the MVP view. initData registers one binder per row class on a
 * MultiTypeAdapter and attaches it to the RecyclerView. initView sets the status-bar spacing and
 * the title from the "lessonsName" extra. Every onResume asks the presenter to reload using the
 * "lessonsId" extra, and the rows come back through showItems. Course taps from the tab row and
 * the resume row go to the presenter's startCoursePlay, with this activity as the Context.
 */
package com.ralretro.aicourse.task.lessonsdetail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralretro.aicourse.adapter.ImageItemBinder;
import com.ralretro.aicourse.adapter.KeepCourseItemBinder;
import com.ralretro.aicourse.adapter.LessonsInfoItemBinder;
import com.ralretro.aicourse.adapter.LineItemBinder;
import com.ralretro.aicourse.adapter.TabLayoutItemBinder;
import com.ralretro.aicourse.adapter.TitleStringItemBinder;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.entity.ImageEntity;
import com.ralretro.aicourse.api.entity.KeepCourseEntity;
import com.ralretro.aicourse.api.entity.LessonsInfoEntity;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.TabInfoEntity;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LessonsDetailActivity extends BaseActivity<ILessonsDetailContract.IView, ILessonsDetailContract.IPresenter> implements
        ILessonsDetailContract.IView {

    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    RegularTextView tvTitle;

    /**
     * The adapter keeps a reference to items through setItems, so items must stay the same
     * instance for the adapter's lifetime.
     */
    public MultiTypeAdapter adapter;
    public Items items;

    public ImageItemBinder imageBinder;
    public TitleStringItemBinder titleBinder;
    public KeepCourseItemBinder keepCourseBinder;
    public TabLayoutItemBinder tabLayoutBinder;
    public LessonsInfoItemBinder lessonsInfoBinder;
    public LineItemBinder lineBinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons_detail;
    }

    @Override
    public void initListener() {
        super.initListener();
        ClickUtilsWrapper.setOnClickListener(ivBack, this::onBackClick);
    }

    @Override
    public ILessonsDetailContract.IPresenter createPresenter() {
        return new LessonsDetailPresenter();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Tab-row listener; taps are ignored while no presenter is attached.
     */
    public final void onCourseClick(Course course) {
        if (getPresenter() != null) {
            getPresenter().startCoursePlay(course, this);
        }
    }

    /**
     * Resume-row callback; it plays the course wrapped by the entity, which is the one matched
     * against the saved recent course.
     */
    public final void onKeepCourseClick(KeepCourseEntity entity) {
        if (getPresenter() != null) {
            getPresenter().startCoursePlay(entity.getCourse(), this);
        }
    }

    @Override
    public void showItems(List items) {
        // Refills the list the adapter already holds instead of replacing it, and copies the
        // presenter's rows rather than sharing its list. notifyDataSetChanged then redraws every
        // row, since no diff is computed.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new MultiTypeAdapter();
        items = new Items();

        imageBinder = new ImageItemBinder();
        titleBinder = new TitleStringItemBinder();
        keepCourseBinder = new KeepCourseItemBinder();
        tabLayoutBinder = new TabLayoutItemBinder();
        lessonsInfoBinder = new LessonsInfoItemBinder();
        lineBinder = new LineItemBinder();

        tabLayoutBinder.setCourseListener(this::onCourseClick);
        keepCourseBinder.setCallback(this::onKeepCourseClick);

        // The runtime class of each row picks its binder. Any String row, such as the presenter's
        // resume header, renders as a section title. A row of an unregistered class has no binder
        // here.
        adapter.register(ImageEntity.class, imageBinder);
        adapter.register(String.class, titleBinder);
        adapter.register(TabInfoEntity.class, tabLayoutBinder);
        adapter.register(LessonsInfoEntity.class, lessonsInfoBinder);
        adapter.register(LineEntity.class, lineBinder);
        adapter.register(KeepCourseEntity.class, keepCourseBinder);
        adapter.setItems(items);
        rvList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBarLayout(vStatusBar);
        // Without a launching intent the title is hidden rather than set.
        if (getIntent() == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getIntent().getStringExtra("lessonsName"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            // Runs on every resume, not just on creation, so returning from the player reloads the
            // package and the resume row reflects the course just saved as recent. A missing
            // "lessonsId" extra requests id 0.
            getPresenter().requestDetail(getIntent().getIntExtra("lessonsId", 0));
        }
    }
}
