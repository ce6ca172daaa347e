/*
 * Shows the packages grid. initData registers one binder per item class on a MultiTypeAdapter and
 * asks the presenter to load ads. setUserVisibleHint asks for product specs each time the page
 * becomes visible, and showPackages copies each list the presenter builds into the adapter's
 * backing list. initView attaches listeners to binders created in initData, so initData has to run
 * first. Clicking a package card stores the chosen kit in preferences and opens CHAllMenuActivity.
 * Clicking an ad hands its action to ControlManager.
 */
package com.ralretro.aicourse.task.packages;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.adapter.LineItemBinder;
import com.ralretro.aicourse.adapter.PackagesAdItemBinder;
import com.ralretro.aicourse.adapter.PackagesLessonsItemBinder;
import com.ralretro.aicourse.adapter.PackagesUsedItemBinder;
import com.ralretro.aicourse.adapter.TitleStringItemBinder;
import com.ralretro.aicourse.adapter.common.PackagesNoneItemBinder;
import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.PackagesAdEntity;
import com.ralretro.aicourse.api.entity.PackagesEntity;
import com.ralretro.aicourse.api.entity.PackagesNoneEntity;
import com.ralretro.aicourse.api.entity.PackagesUsedEntity;
import com.ralretro.aicourse.base.mvp.BaseFragment;
import com.ralretro.aicourse.config.GlideApp;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PackageFragment extends BaseFragment<IPackageContract.IView, IPackageContract.IPresenter> implements IPackageContract.IView {

    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    public MultiTypeAdapter adapter;
    /**
     * This is the one list instance given to the adapter and read by the span lookup. showPackages
     * refills it in place, so both of them always see the current rows.
     */
    public Items items;
    public TitleStringItemBinder titleBinder;
    public LineItemBinder lineBinder;
    public PackagesUsedItemBinder usedBinder;
    public PackagesNoneItemBinder noneBinder;
    public PackagesAdItemBinder adBinder;
    public PackagesLessonsItemBinder lessonsBinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_package;
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new MultiTypeAdapter();
        items = new Items();

        adBinder = new PackagesAdItemBinder();
        titleBinder = new TitleStringItemBinder();
        noneBinder = new PackagesNoneItemBinder();
        usedBinder = new PackagesUsedItemBinder();
        lessonsBinder = new PackagesLessonsItemBinder();
        lineBinder = new LineItemBinder();

        // The item's class decides how a row is drawn. A String becomes a section title, and each
        // entity class gets its own card, line or placeholder binder.
        adapter.register(String.class, titleBinder);
        adapter.register(PackagesAdEntity.class, adBinder);
        adapter.register(LineEntity.class, lineBinder);
        adapter.register(PackagesNoneEntity.class, noneBinder);
        adapter.register(PackagesEntity.class, lessonsBinder);
        adapter.register(PackagesUsedEntity.class, usedBinder);

        // The grid has two columns. Package, recently-used and ad cards take one column each.
        // Titles, lines and the empty placeholder take both. For the rows line, title, used card,
        // title, spec, spec, the spans are 2, 2, 1, 2, 1, 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof PackagesEntity
                        || items.get(position) instanceof PackagesUsedEntity
                        || items.get(position) instanceof PackagesAdEntity) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        rvList.setLayoutManager(gridLayoutManager);
        adapter.setItems(items);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new PackageItemDecoration());

        // init only loads ads. Product specs come from refresh, which setUserVisibleHint triggers,
        // and the list is built once both results are in.
        if (getPresenter() != null) {
            getPresenter().init();
        }
    }

    @Override
    public void initView() {
        super.initView();

        ClickUtilsWrapper.setOnClickListener(ivScan, this::onScanClick);

        usedBinder.setListener(this::onUsedPackageClick);
        lessonsBinder.setListener(this::onPackageClick);
        adBinder.setCallback(this::onAdClick);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide requests are paused whenever the list is dragged or settling and resumed
                // when it goes idle. As a result, images start loading only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideApp.with(recyclerView.getContext()).resumeRequests();
                } else {
                    GlideApp.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        applyStatusBarLayout(vStatusBar);
    }

    @Override
    public IPackageContract.IPresenter createPresenter() {
        return new PackagePresenter();
    }

    /**
     * Finds the ModelBean in productBranches whose code equals the spec's parent branch id. It
     * stops at the first match. If there is no match, nothing is stored and nothing is launched.
     */
    public final void openPackage(ProductSpecBean.ProductSpec bean) {
        ModelBean model = null;
        for (ModelBean mb : MyApplication.getInstance().productBranches) {
            if (mb.getCode().equals(bean.getProductBranchParentId())) {
                model = mb;
                break;
            }
        }

        // The click is recorded before the lookup result is checked, so it is logged even when no
        // branch matches.
        UMengCustomEventUtils.onBricksClick(getActivity(), bean.getProductBranchId(), bean.getName());

        if (model != null) {
            SpUtils.putString("AppKitType", model.getCode());
            // The branch code is stored under AppKitType and is also used as the key that holds
            // the chosen branch id.
            SpUtils.putString(model.getCode(), bean.getProductBranchId());
            SpUtils.putBoolean("IsSupportControl", model.isSupportControl());
            SpUtils.putInt("Scratch_Type", bean.getGpMode());
            SpUtils.putString("BackgroundUrl", model.getLabel());

            Intent intent = new Intent(getActivity(), CHAllMenuActivity.class);
            intent.putExtra("EXTRA_PACKAGE_FORM_VERTICAL", true);
            startActivity(intent);
        }
    }

    private void onScanClick(View view) {
        requestCameraPermission();
    }

    public final void onUsedPackageClick(PackagesUsedEntity item) {

        // A recently-used card opens directly and does not update the recent entry.
        openPackage(item.getProductSpec());
    }

    public final void onPackageClick(PackagesEntity item) {
        if (getPresenter() != null) {
            // Saving first makes the presenter rebuild and push a new list before the next screen
            // opens.
            getPresenter().saveRecentlyUsed(item);
        }
        openPackage(item.getProductSpec());
    }

    @Override
    public void showPackages(List items) {
        // The presenter passes its own list, which it clears and refills on every rebuild. Copying
        // the items here keeps the adapter's data apart from that list.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public final void onAdClick(PackagesAdEntity item) {
        ControlManager.getInstance().handleJump(getActivity(), item.getAction_type(), item.getAction_param(), item.getAndroid_param1(), item.getAndroid_param2());
        UMengCustomEventUtils.onAdClick(getActivity(), item.getAd_pos_code(), item.getId(), item.getAction_type(), item.getAction_param());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Specs are reloaded every time the page becomes visible. The null check matters because
        // this hint can arrive while there is no presenter.
        if (getPresenter() != null && isVisibleToUser) {
            getPresenter().refresh();
        }
    }
}
