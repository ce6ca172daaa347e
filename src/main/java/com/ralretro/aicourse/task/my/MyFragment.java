/*
 * Shows the account screen as a single RecyclerView in a four-column grid. The list mixes header
 * strings, spacer lines, the child account block and feature tiles. initData registers one binder
 * per item class in a MultiTypeAdapter, then asks the presenter to load. The presenter answers
 * through renderItems, which refills the shared items list in place. Selecting a child stores it
 * and redraws, editing a child opens the child screen, and feature taps are dispatched by display
 * name.
 */
package com.ralretro.aicourse.task.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.didi.drouter.api.DRouter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.utils.Utils;
import com.ralretro.aicourse.adapter.AccountItemBinder;
import com.ralretro.aicourse.adapter.ChildListItemBinder;
import com.ralretro.aicourse.adapter.LineItemBinder;
import com.ralretro.aicourse.adapter.MyFeatureItemBinder;
import com.ralretro.aicourse.adapter.TitleStringItemBinder;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.AccountIdEntity;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.MyFeatureEntity;
import com.ralretro.aicourse.base.mvp.BaseFragment;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.commons.NetworkDetectionActivity;
import com.ralretro.aicourse.task.commons.SettingActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyFragment extends BaseFragment<IMyContract.IView, IMyContract.IPresenter> implements IMyContract.IView {
    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * adapter and items are created together in initData. items is the one list the adapter reads,
     * so renderItems must modify it rather than replace it.
     */
    private MultiTypeAdapter adapter;
    private Items items;
    private TitleStringItemBinder titleBinder;
    private LineItemBinder lineBinder;
    private ChildListItemBinder childListBinder;
    private AccountItemBinder accountBinder;
    private MyFeatureItemBinder featureBinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new MultiTypeAdapter();
        items = new Items();

        titleBinder = new TitleStringItemBinder();
        lineBinder = new LineItemBinder();
        childListBinder = new ChildListItemBinder();
        featureBinder = new MyFeatureItemBinder();
        accountBinder = new AccountItemBinder();
        // Items are matched to binders by their class, so every String in the list renders as a
        // section title.
        adapter.register(AccountIdEntity.class, accountBinder);
        adapter.register(String.class, titleBinder);
        adapter.register(LineEntity.class, lineBinder);
        adapter.register(ChildBean.class, childListBinder);
        adapter.register(MyFeatureEntity.class, featureBinder);

        childListBinder.setCallback(new ChildListItemBinder.Callback() {
            @Override
            public void onSelect(ChildBean.AccountList item) {
                // The chosen child is persisted before adapter.notifyDataSetChanged() runs.
                DataInfoUtils.getInstance().saveSubAccount(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onModify(ChildBean.AccountList item) {
                Bundle bundle = new Bundle();
                // A null item still opens the child screen, just without the childDetail entry.
                // The childDetailForMy flag is set in both cases.
                if (item != null) {
                    bundle.putSerializable("childDetail", item);
                }
                bundle.putBoolean("childDetailForMy", true);
                ControlManager.getInstance().openChild(getActivity(), bundle);
            }
        });

        featureBinder.setCallback(item -> {
            onFeatureClick(item);
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // Feature entries take one column each, every other row spans the full width
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // With the presenter's list, the spacer, title and child block each fill a whole
                // row. The last three feature tiles take one column apiece and share a row,
                // leaving one column empty.
                return items.get(i) instanceof MyFeatureEntity ? 1 : 4;
            }
        });

        rvList.setLayoutManager(manager);

        // The adapter gets the same Items instance that renderItems fills later. It starts empty
        // and shows content only after the presenter responds.
        adapter.setItems(items);
        rvList.setAdapter(adapter);
        if (getPresenter() != null) {
            getPresenter().init();
        }
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initListener() {
        super.initListener();

        applyStatusBarLayout(vStatusBar);
    }

    @Override
    public IMyContract.IPresenter createPresenter() {
        return new MyPresenter();
    }

    private void onFeatureClick(MyFeatureEntity item) {
        // Tiles are dispatched by comparing the display name with the literals MyPresenter uses to
        // build MyFeatureEntity items. If one side is renamed without the other, that tile does
        // nothing.
        if ("毕业证".equals(item.getName())) {
            DRouter
                    .build("/open_flutter_screen")
                    .putExtra("route","/user/diploma?title=毕业证")
                    .start();

        } else if ("帮助".equals(item.getName())) {
            ControlManager.getInstance().handleJump(getActivity(), 1, "https://service.example/common_services/redirect/7IX3oZ6s/","","");
        } else if ("客服咨询".equals(item.getName())) {
            ControlManager.getInstance().handleJump(getActivity(), 1, "https://service.example/common_services/redirect/AKTvMfJe/","","");
        } else if ("网络诊断".equals(item.getName())) {
            // On API level 30 and above, the phone-state permission has to be granted before the
            // diagnostics screen opens. Older versions open it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                XXPermissions.with(this).permission(Permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only part of the requested set was granted, and that
                        // case is handled like a denial.
                        if (all) {
                            Intent intent = new Intent(getActivity(), NetworkDetectionActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            Utils.showToast(R.string.no_permission);
                        }

                    }
                });
            } else {
                Intent intent = new Intent(getActivity(), NetworkDetectionActivity.class);
                getActivity().startActivity(intent);
            }
        } else if ("设置".equals(item.getName())) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * reload reruns the whole of initData. It builds a fresh adapter, item list and binders, and
     * starts another presenter load.
     */
    public void reload() {
        initData();
    }

    @Override
    public void renderItems(List items) {
        // This copies into the existing Items instead of assigning the argument, which keeps the
        // adapter's reference valid. The presenter reuses its own list between loads.
        this.items.clear();
        this.items.addAll(items);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (getPresenter() != null) {
            // The load reruns each time the tab is shown again. Hiding leaves the list as it is.
            if (isVisible) {
                getPresenter().init();
            }
        }
    }
}
