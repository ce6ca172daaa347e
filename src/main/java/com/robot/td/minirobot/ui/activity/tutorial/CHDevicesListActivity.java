/*
 * Hosts a device-selection fragment, passes it the video URL from the launching intent and then
 * tells it to start browsing. The fragment is created in initView, so initData relies on initView
 * having run first, or devicesListFragment would still be null.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.tutorial.CHDevicesListFragment;
import com.robot.td.minirobot.utils.ResUtils;

/**
 * 选择连接设备界面
 */
public class CHDevicesListActivity extends CHBGFrameLayoutActivity {

    public CHDevicesListFragment devicesListFragment;

    @Override
    public void initData() {
        super.initData();
        devicesListFragment.startBrowsing();
    }

    @Override
    public void initView() {
        super.initView();
        devicesListFragment = new CHDevicesListFragment();
        // 获取传入的播放视频 Url
        devicesListFragment.videoUrl = getIntent().getStringExtra("url");
        showFragment(devicesListFragment);
        titleView.setText(ResUtils.getString(R.string.DeviceList));
    }

}
