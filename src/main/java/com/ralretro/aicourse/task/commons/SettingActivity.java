/*
 * Settings screen that lists text items in a RecyclerView through a MultiTypeAdapter and reacts to
 * taps by item id. initData builds the adapter and an empty shared Items list once. Each onResume
 * asks the presenter to reload, and showItems replaces that list's contents and refreshes the
 * adapter. Ids come from SettingModel: 0 is cache cleanup, 1 logout, 2 the privacy policy web page
 * and 3 account cancellation.
 */
package com.ralretro.aicourse.task.commons;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.ralretro.aicourse.adapter.TextItemBinder;
import com.ralretro.aicourse.api.entity.TextEntity;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SettingActivity extends BaseActivity<ISettingContract.IView, ISettingContract.IPresenter> implements ISettingContract.IView {

    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    RegularTextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter, items and binder are created in initData. showItems uses items directly, so it
     * needs initData to have run first.
     */
    public MultiTypeAdapter adapter;
    public Items items;
    public TextItemBinder itemBinder;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initListener() {
        super.initListener();
        ClickUtilsWrapper.setOnClickListener(ivBack,this::onBackClick);
    }

    @Override
    public ISettingContract.IPresenter createPresenter() {
        return new SettingPresenter();
    }

    /**
     * Dispatches on the item id rather than the list position, so reordering items in the model
     * does not change what a tap does. Unknown ids do nothing.
     */
    public final void onItemClick(TextEntity item) {
        switch (item.getId()) {
            case 0:
                // Cache cleanup only shows the item's text
                ToastUtils.showLong(item.getText());
                break;
            case 1:
                // Clear the session and restart the app from the splash screen
                Global.logout();
                // Also drops the stored kit type preference and the application's extra list, so
                // the next session starts without them.
                SpUtils.removePreference("AppKitType");
                MyApplication.getInstance().extraList.clear();
                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK makes the splash screen the root of a fresh
                // task. The process is then ended, so the app restarts in a new process.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case 2:
                // The privacy policy opens in the in-app WebViewActivity, which receives the page
                // address as the "url" extra.
                Intent webIntent = new Intent(SettingActivity.this,WebViewActivity.class);
                webIntent.putExtra("url","https://service.app-host.example/common_services/redirect/q91o3AIx/");
                startActivity(webIntent);
                break;
            case 3:
                // The dialog text says the cancellation request will be handled within 15 working
                // days. The left button means "let me think again" and the right button means
                // "cancel account".
                DialogUtils.showSelectDialog(SettingActivity.this, "即将发送注销申请，我们将在15个工作日之内处理您的需求。账号注销之后，现有权益将无法使用，确定要注销该账号吗？", "我再想想", "注销", new DialogUtils.onSelectCallBack() {
                    @Override
                    public void onSelected(Dialog dialog, boolean isLeftBtn) {
                        // Only the right button shows the request-received toast; the left button
                        // does nothing here.
                        if (!isLeftBtn) {
                            ToastUtils.showLong("我们已经收到您的申请，请耐心等待！");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void showItems(List items) {
        // The contents are swapped in place on the same Items instance the adapter already holds,
        // so notifyDataSetChanged is enough to redraw.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new MultiTypeAdapter();
        itemBinder = new TextItemBinder();
        adapter.register(TextEntity.class, itemBinder);
        // The binder is given this handler, so each row tap arrives in onItemClick with its
        // TextEntity.
        itemBinder.setListener(this::onItemClick);
        items = new Items();
        adapter.setItems(items);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBarLayout(vStatusBar);
        tvTitle.setText(R.string.settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rebuilds the list each time the screen returns to the front. The check
        // guards against a missing presenter.
        if (getPresenter()!=null) {
            getPresenter().init();
        }
    }
}
