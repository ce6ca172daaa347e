/*
 * Shows a ping diagnostics screen. On view setup it fits the status bar layout and tags the
 * PingView with the device GUID and account id from DataInfoUtils plus a fixed version label. It
 * then starts pinging the app's service host. The back button only finishes the activity, and the
 * presenter adds no behaviour.
 */
package com.ralretro.aicourse.task.commons;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.jamesxu.pinglib.view.PingView;

public class NetworkDetectionActivity extends BaseActivity<INetworkDetectionContract.IView, INetworkDetectionContract.IPresenter> implements INetworkDetectionContract.IView {

    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ping_view)
    PingView pingView;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_detection;
    }

    @Override
    public void initListener() {
        // super runs first so the base class's listener setup is kept.
        super.initListener();
        ClickUtilsWrapper.setOnClickListener(ivBack,this::onBackClick);
    }

    @Override
    public INetworkDetectionContract.IPresenter createPresenter() {
        return new NetworkDetectionPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBarLayout(vStatusBar);
        pingView.setDeviceId(DataInfoUtils.getInstance().getGuid());
        pingView.setUserId(DataInfoUtils.getInstance().getAccountId());
        pingView.setVersionName("5.0.47");
        pingView.startPing("service.app-host.example");
    }
}
