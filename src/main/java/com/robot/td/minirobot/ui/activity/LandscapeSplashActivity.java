/*
 * Shows the landscape launch screen and opens the Flutter activity once MyApplication reports
 * dataReady. initData checks the network-error and ready flags right away and also registers a
 * data-load callback that re-runs those checks later. onDestroy removes the callback.
 */
package com.robot.td.minirobot.ui.activity;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.main.FlutterManager;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.ResUtils;

/**
 * 横屏App的启动屏
 */
public class LandscapeSplashActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_landscape_splash);
    }

    @Override
    public void initData() {
        super.initData();

        showNetworkErrorIfNeeded();
        // The callback covers loading that finishes after initData; the direct calls before and
        // after it cover loading that has already finished.
        MyApplication.getInstance().setDataLoadCallBack(new MyApplication.DataLoadCallBack() {
            @Override
            public void onDataLoaded() {
                showNetworkErrorIfNeeded();
            }

            @Override
            public void onDataLoadFailed() {
                openMainIfLoaded();
            }
        });

        openMainIfLoaded();
    }

    @Override
    public void onDestroy() {
        // Setting null detaches this activity so later load events don't call into it after it is
        // destroyed.
        MyApplication.getInstance().setDataLoadCallBack(null);
        super.onDestroy();
    }

    /**
     * Does nothing until dataReady is true. Then it opens Flutter and finishes, so pressing back
     * does not return to the splash.
     */
    public final void openMainIfLoaded() {
        if (MyApplication.getInstance().dataReady) {
            FlutterManager.openFlutterActivity(LandscapeSplashActivity.this);
            finish();
        }
    }

    public void showNetworkErrorIfNeeded() {
        if (MyApplication.getInstance().networkErrorFlag) {
            DialogUtils.showTitleDialog(LandscapeSplashActivity.this, ResUtils.getString(R.string.CheckInternet));
        }
    }
}
