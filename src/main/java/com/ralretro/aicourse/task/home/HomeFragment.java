/*
 * Home screen fragment that shows a mixed list of title strings, divider lines and advertisement
 * entries, along with avatar, scan and switch-version buttons. initData registers one binder per
 * item class, routes advertisement entries to the banner, button or bottom binder by key, and then
 * asks the presenter to load data. The presenter sends results back through showItems, which
 * refills the shared items list and redraws it. Every advertisement tap goes through
 * ControlManager.handleJump and is logged as an analytics event. A local broadcast named
 * Update_Avatar refreshes the avatar image while the view exists.
 */
package com.ralretro.aicourse.task.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.adapter.BannerItemBinder;
import com.ralretro.aicourse.adapter.LineItemBinder;
import com.ralretro.aicourse.adapter.TitleStringItemBinder;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.base.mvp.BaseFragment;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeFragment extends BaseFragment<IHomeContract.IView, IHomeContract.IPresenter> implements IHomeContract.IView {
    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_change)
    public ImageView ivChange;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * items is handed to the adapter once in initData and afterwards only changed in place by
     * showItems, so both always refer to the same list.
     */
    public MultiTypeAdapter adapter;
    public Items items;
    public BannerItemBinder bannerBinder;
    public HomeButtonItemBinder buttonBinder;
    public HomeBottomItemBinder bottomBinder;
    public LineItemBinder lineBinder;
    public TitleStringItemBinder titleBinder;
    /**
     * Registered in initView and unregistered in onDestroyView, so it lives only as long as the
     * view.
     */
    private BroadcastReceiver avatarReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Binders must be registered and the items list created before the presenter's init runs,
     * because init immediately shows local default data through showItems. rvList must already be
     * bound at this point.
     */
    @Override
    public void initData() {
        super.initData();
        adapter = new MultiTypeAdapter();
        items = new Items();
        bannerBinder = new BannerItemBinder();
        buttonBinder = new HomeButtonItemBinder();
        bottomBinder = new HomeBottomItemBinder();
        titleBinder = new TitleStringItemBinder();
        lineBinder = new LineItemBinder();
        adapter.register(LineEntity.class, lineBinder);
        adapter.register(String.class,titleBinder);
        // One item class is served by three binders: the class linker picks one for each entry by
        // its key, so entries of the same Java class get different layouts.
        adapter.register(AdvertisedBean.AdList.class).to(bannerBinder, buttonBinder, bottomBinder).withClassLinker((index, adList) -> resolveBinderClass(index, adList));

        bannerBinder.setClickListener(this::onBannerClick);
        buttonBinder.setClickListener(this::onButtonItemClick);
        bottomBinder.setClickListener(this::onBottomItemClick);
        adapter.setItems(items);
        rvList.setAdapter(adapter);
        // With no presenter, init is skipped and nothing is loaded.
        if (getPresenter() != null) {
            getPresenter().init();
        }
        refreshAvatar();
    }

    @Override
    public void initView() {
        super.initView();
        ClickUtilsWrapper.setOnClickListener(ivAvatar,this::onAvatarClick);
        ClickUtilsWrapper.setOnClickListener(ivScan,this::onScanClick);
        ClickUtilsWrapper.setOnClickListener(ivChange,this::onChangeClick);
        avatarReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAvatar();
            }
        };
        // Only broadcasts sent through LocalBroadcastManager with the action Update_Avatar reach
        // this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(avatarReceiver, new IntentFilter("Update_Avatar"));
    }

    @Override
    public void onDestroyView() {
        // The null check and reset keep a repeated onDestroyView from unregistering the receiver
        // twice.
        if (avatarReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(avatarReceiver);
            avatarReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initListener() {
        super.initListener();
        applyStatusBarLayout(vStatusBar);
    }

    /**
     * Lets other code refresh the avatar given the fragment instance, which must not be null.
     */
    public static void onAvatarUpdated(HomeFragment homeFragment){
        homeFragment.refreshAvatar();
    }

    private void onAvatarClick(View view){
        ControlManager.getInstance().openMy(getActivity(),null);
    }

    private void onScanClick(View view){
        requestCameraPermission();
    }

    private void onChangeClick(View view){
        DialogUtils.showSelectDialog(getContext(), ResUtils.getString(R.string.Is_Change_To_Old_Version), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
            @Override
            public void onSelected(Dialog dialog, boolean isCancel) {
                // Only confirming (isCancel is false) logs the event and restarts at
                // SplashActivity. CLEAR_TASK together with NEW_TASK discards the current task's
                // activities, so Back cannot return to this screen.
                if (!isCancel) {
                    UMengCustomEventUtils.onBackToOldVersion(getContext());
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The three click handlers act alike: each jumps according to the material's action type and
     * parameters, then logs an ad click with its position code and id. The button position is not
     * used.
     */
    public final void onBannerClick(AdvertisedBean.AdList.Value.Materials materials) {
        ControlManager.getInstance().handleJump(getActivity(), materials.getAction_type(), materials.getAction_param(), materials.getAndroid_param1(), materials.getAndroid_param2());
        UMengCustomEventUtils.onAdClick(getActivity(), materials.getAd_pos_code(), materials.getId(), materials.getAction_type(), materials.getAction_param());
    }

    public final void onButtonItemClick(int position, AdvertisedBean.AdList.Value.Materials materials) {
        ControlManager.getInstance().handleJump(getActivity(), materials.getAction_type(), materials.getAction_param(), materials.getAndroid_param1(), materials.getAndroid_param2());
        UMengCustomEventUtils.onAdClick(getActivity(), materials.getAd_pos_code(), materials.getId(), materials.getAction_type(), materials.getAction_param());
    }

    public final void onBottomItemClick(AdvertisedBean.AdList.Value.Materials materials) {
        ControlManager.getInstance().handleJump(getActivity(), materials.getAction_type(), materials.getAction_param(), materials.getAndroid_param1(), materials.getAndroid_param2());
        UMengCustomEventUtils.onAdClick(getActivity(), materials.getAd_pos_code(), materials.getId(), materials.getAction_type(), materials.getAction_param());
    }

    /**
     * Clears and refills in place instead of replacing the list, because the adapter holds this
     * same Items instance. notifyDataSetChanged then rebinds every row.
     */
    @Override
    public void showItems(List list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public IHomeContract.IPresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * 通过索引位置以及当前item快速判断数据类型以返回对应的ItemViewBinder类类型
     *
     * @param position 该item在数据集中的索引位置（index）
     * @param item     该item当前的数据实体（contents）
     * @return 返回对应的ItemViewBinder类
     */
    public static Class resolveBinderClass(int position, AdvertisedBean.AdList item) {
        // AD01001 maps to the banner and AD01002 to the four-button row. Any other key, including
        // null (since equals is called on the literal), maps to the bottom card. The position
        // argument is ignored.
        if ("AD01001".equals(item.getKey())) {
            return BannerItemBinder.class;
        } else if ("AD01002".equals(item.getKey())) {
            return HomeButtonItemBinder.class;
        } else
            return HomeBottomItemBinder.class;
    }
    /**
     * ivAvatar is null before binding and after unbinding, so a late broadcast or call does
     * nothing instead of failing.
     */
    public final void refreshAvatar() {
        if (ivAvatar != null) {
            ivAvatar.setImageResource(DataInfoUtils.getInstance().getCurrentAvatarRes());
        }
    }

}
