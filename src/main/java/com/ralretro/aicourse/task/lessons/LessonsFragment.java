/*
 * Shows the lessons tab as a single RecyclerView built from a mixed item list. initData registers
 * one binder per item type, splitting AdList entries between banner and testimonial binders by
 * key, attaches the adapter and asks the presenter to load ads. Each time the fragment becomes
 * visible it asks for the user's courses. The presenter returns the assembled list through
 * showLessons. Clicks on banners, testimonials and courses navigate through ControlManager and
 * record an analytics event.
 */
package com.ralretro.aicourse.task.lessons;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.adapter.LessonsBannerItemBinder;
import com.ralretro.aicourse.adapter.LineItemBinder;
import com.ralretro.aicourse.adapter.MoreTestimonialsItemBinder;
import com.ralretro.aicourse.adapter.ProfileItemBinder;
import com.ralretro.aicourse.adapter.TitleStringItemBinder;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.ProfileEntity;
import com.ralretro.aicourse.base.mvp.BaseFragment;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LessonsFragment extends BaseFragment<ILessonsContract.IView, ILessonsContract.IPresenter>
        implements ILessonsContract.IView {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.v_statusBar)
    View vStatusBar;

    /**
     * Backing list shared with the adapter; showLessons refills it in place so the adapter always
     * holds this same object.
     */
    public Items items;
    public MultiTypeAdapter adapter;
    public LessonsBannerItemBinder bannerBinder;
    public TitleStringItemBinder titleBinder;
    public ProfileItemBinder profileBinder;
    public MoreTestimonialsItemBinder testimonialsBinder;
    public LineItemBinder lineBinder;

    /**
     * The index is ignored. Key "AD02001" picks the banner binder, "AD02002" picks the testimonial
     * binder, and any other key falls back to the banner binder.
     */
    public static Class resolveItemClass(int index, AdvertisedBean.AdList item) {
        if ("AD02001".equals(item.getKey())) {
            return LessonsBannerItemBinder.class;
        } else if ("AD02002".equals(item.getKey())) {
            return MoreTestimonialsItemBinder.class;
        }
        return LessonsBannerItemBinder.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lessons;
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new MultiTypeAdapter();
        items = new Items();

        bannerBinder = new LessonsBannerItemBinder();
        titleBinder = new TitleStringItemBinder();
        profileBinder = new ProfileItemBinder();
        testimonialsBinder = new MoreTestimonialsItemBinder();
        lineBinder = new LineItemBinder();

        // Click callbacks are set before registration so every bound row already carries its
        // listener.
        bannerBinder.setClickListener(materials -> onBannerClick(materials));
        profileBinder.setListener(profileEntity -> onProfileClick(profileEntity));
        testimonialsBinder.setClickListener(materials -> onTestimonialClick(materials));

        adapter.register(String.class, titleBinder);
        // One item class with two binders: the class linker chooses a binder for each item from
        // its key.
        adapter.register(AdvertisedBean.AdList.class)
                .to(bannerBinder, testimonialsBinder)
                .withClassLinker((index, item) -> resolveItemClass(index, item));
        adapter.register(ProfileEntity.class, profileBinder);
        adapter.register(LineEntity.class,lineBinder);

        adapter.setItems(items);
        rvList.setAdapter(adapter);

        // Only ads are requested here; courses are requested from onVisibleChanged.
        if (getPresenter() != null) {
            getPresenter().init();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Tapping the scan icon leads to a camera permission request.
        ClickUtilsWrapper.setOnClickListener(ivScan, view -> onScanClick(view));
    }

    @Override
    public void initListener() {
        super.initListener();
        applyStatusBarLayout(vStatusBar);
    }

    @Override
    public ILessonsContract.IPresenter createPresenter() {
        return new LessonsPresenter();
    }

    private void onScanClick(View view) {
        requestCameraPermission();
    }

    public final void onBannerClick(AdvertisedBean.AdList.Value.Materials banner) {
        // The action type, action parameter and both Android parameters decide where the jump
        // goes; the analytics event then records the position code and id.
        ControlManager.getInstance().handleJump(getActivity(), banner.getAction_type(), banner.getAction_param(),
                banner.getAndroid_param1(), banner.getAndroid_param2());

        // 友盟统计
        UMengCustomEventUtils.onAdClick(getActivity(), banner.getAd_pos_code(), banner.getId(),
                banner.getAction_type(), banner.getAction_param());
    }

    public final void onProfileClick(ProfileEntity profileEntity) {
        Bundle bundle = new Bundle();
        // The detail screen receives the course id under "lessonsId" and the title under
        // "lessonsName".
        bundle.putInt("lessonsId", profileEntity.getId());
        bundle.putString("lessonsName", profileEntity.getProfile());
        ControlManager.getInstance().openLessonDetail(getActivity(), bundle);
        // 友盟统计
        UMengCustomEventUtils.onCourseView(getActivity(), profileEntity.getId(), profileEntity.getProfile());
    }

    public final void onTestimonialClick(AdvertisedBean.AdList.Value.Materials testimonial) {
        ControlManager.getInstance().handleJump(getActivity(), testimonial.getAction_type(), testimonial.getAction_param(),
                testimonial.getAndroid_param1(), testimonial.getAndroid_param2());

        // 友盟统计
        UMengCustomEventUtils.onAdClick(getActivity(), testimonial.getAd_pos_code(), testimonial.getId(),
                testimonial.getAction_type(), testimonial.getAction_param());
    }

    @Override
    public void showLessons(List lessons) {
        // The list is cleared and refilled rather than replaced, because the adapter was given
        // this exact object in initData.
        items.clear();
        items.addAll(lessons);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Courses are requested on every change to visible, so returning to the tab refreshes
        // them.
        if (getPresenter() != null && isVisible) {
            getPresenter().loadMyLessons();
        }
    }
}
