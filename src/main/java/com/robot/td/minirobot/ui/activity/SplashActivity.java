/*
 * Launch screen that picks its layout and logo from Global.getAppType(), asks for privacy consent
 * once, and then routes to the next screen. Navigation has two gates: canProceed, set after a
 * minimum display time or on consent, and MyApplication.dataReady. navigateWhenReady is called
 * from the timer, the Agree button and the load-failed callback. Only a call that finds both gates
 * true moves on. App type 5 uses the landscape layout, skips the consent dialog and the wait, and
 * opens Flutter.
 */
package com.robot.td.minirobot.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.MobSDK;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.main.FlutterManager;
import com.robot.td.minirobot.ui.activity.setting.CHFirstExternalActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.ui.activity.statistics.CHGenderSelectActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

/**
 * App的启动屏
 */
public class SplashActivity extends BaseActivity {
    public SimpleDraweeView bgImageView;
    /**
     * One of the two gates in navigateWhenReady; set by the Agree button or by scheduleNavigation.
     */
    public boolean canProceed = false;
    /**
     * Baseline for the 2000 ms minimum display time, read with
     * SystemClock.currentThreadTimeMillis, which counts this thread's running time, not wall-clock
     * time.
     */
    public long startTime;

    /**
     * Built together on the first showAd call and reused by later calls; both are cleared in
     * onDestroy.
     */
    public Dialog adDialog;
    public WebView webView;

    @Override
    public void initView() {
        // Type 5 returns early, so no logo is shown and bgImageView stays null.
        if (Global.getAppType() == 5) {
            setContentView(R.layout.activity_landscape_splash);
            return;
        }

        setContentView(R.layout.activity_splash);

        bgImageView = findViewById(R.id.bgImageView);

        // Exactly one logo is made visible. Any type not listed falls back to ralretroLogo.
        if (Global.getAppType() == 2) {
            findViewById(R.id.overseasLogo).setVisibility(View.VISIBLE);
        } else if (Global.getAppType() == 1) {
            findViewById(R.id.hostLogo).setVisibility(View.VISIBLE);
        } else if (Global.getAppType() == 4) {
            findViewById(R.id.makerzoidLogo).setVisibility(View.VISIBLE);
        } else if (Global.getAppType() == 9) {
            findViewById(R.id.futulaLogo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ralretroLogo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        SpUtils.putBoolean("Is_Upload_Gender_Age", true);

        showNetworkErrorIfNeeded();
        MyApplication.getInstance().setDataLoadCallBack(new MyApplication.DataLoadCallBack() {
            @Override
            public void onDataLoaded() {
                showNetworkErrorIfNeeded();
            }

            @Override
            public void onDataLoadFailed() {
                navigateWhenReady();
            }
        });

        // 显示用户协议
        if (Global.getAppType() != 5 && !SpUtils.getBooleanOrDefault("UserAgreement_PrivacyPolicy", false)) {
            showPrivacyDialog();
            return;
        }

        startTime = SystemClock.currentThreadTimeMillis();
        scheduleNavigation();
    }

    public final void showPrivacyDialog() {
        View view = getLayoutInflater().inflate(R.layout.ch_dialog_protocol, null);
        view.findViewById(R.id.userAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd(Global.getUserAgreementUrl());
            }
        });
        view.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd(Global.getPrivacyPolicyUrl());
            }
        });
        new AlertDialog.Builder(this)
                .setTitle(R.string.UserAgreement_PrivacyPolicy)
                .setMessage(R.string.ProtocolTip)
                .setView(view)
                .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the grant to MobSDK, starts the SDKs and stores consent so later
                        // launches skip the dialog. If data isn't ready yet, navigateWhenReady
                        // returns and canProceed stays set for a later call.
                        MobSDK.submitPolicyGrantResult(true, null);
                        MyApplication.getInstance().initSdks();
                        SpUtils.putBoolean("UserAgreement_PrivacyPolicy", true);

                        canProceed = true;
                        navigateWhenReady();
                    }
                })
                .setNegativeButton(R.string.Refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing ends the process without storing consent, so the dialog appears
                        // again on the next launch.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public final void scheduleNavigation() {
        long time = SystemClock.currentThreadTimeMillis();
        // Remaining wait is 2000 ms minus the elapsed time. For example, if 300 ms have passed
        // since startTime, delay is 1700 and the runnable is posted for then; at 2000 ms or more
        // it proceeds at once.
        long delay = 2000 - (time - startTime);

        // Type 5 never waits; otherwise a delay of zero or less means the minimum time has already
        // passed.
        if (Global.getAppType() == 5 || delay <= 0) {
            canProceed = true;
            navigateWhenReady();
        } else {
            Utils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canProceed = true;
                    navigateWhenReady();
                }
            }, delay);
        }
    }

    private void navigateWhenReady() {
        MyApplication application = MyApplication.getInstance();
        // Whichever gate is satisfied first returns here; the call that finds both gates true does
        // the navigation.
        if (!canProceed || !application.dataReady) {
            return;
        }

        if (Global.getAppType() == 5) {
            enterFlutter();
        } else {
            navigateToNextScreen();
        }
    }

    public final void enterFlutter() {
        FlutterManager.openFlutterActivity(this);
        // finish removes the splash, so back does not return to it.
        finish();
    }

    public final void navigateToNextScreen() {
        Intent intent;

        // 判断是否需要设置性别
        if (!SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age", false)) {
            intent = new Intent(this, CHGenderSelectActivity.class);
        } else if (SpUtils.getStringOrDefault("AppKitType", "").length() == 0) {
            // With no kit chosen, types 4, 9, 2, 6 and 7 go to CHFirstExternalActivity; every
            // other type goes to kit selection.
            boolean skipKitSelection = (Global.getAppType() == 4)
                    || (Global.getAppType() == 9)
                    || (Global.getAppType() == 2)
                    || (Global.getAppType() == 6)
                    || (Global.getAppType() == 7);

            intent = new Intent(this, skipKitSelection ?
                    CHFirstExternalActivity.class : CHKitsSelectActivity.class);
            //说明为第一次进入 需要去除掉返回键
            intent.putExtra("IsHideBack", true);
        } else {
            intent = new Intent(this, CHAllMenuActivity.class);
        }

        startActivity(intent);
        finish();
    }

    public void showNetworkErrorIfNeeded() {
        if (MyApplication.getInstance().networkErrorFlag) {
            DialogUtils.showTitleDialog(SplashActivity.this, ResUtils.getString(R.string.CheckInternet));
        }
    }

    /**
     * On the first call showMaskDialog builds the dialog, inflating ch_show_ad into its decor
     * view. loadUrl and show below rely on webView and adDialog having been set inside that
     * callback.
     */
    public final void showAd(String url) {
        if (adDialog == null) {
            DialogUtils.showMaskDialog(this, new DialogUtils.CallBack() {
                @Override
                public void onDialogReady(Dialog dialog, ViewGroup decorView) {
                    View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.ch_show_ad, decorView);
                    view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The back button only dismisses the dialog, so it stays cached in
                            // adDialog and is reused with a new URL.
                            dialog.dismiss();
                        }
                    });
                    webView = view.findViewById(R.id.webView);

                    dialog.setCancelable(false);
                    adDialog = dialog;
                }
            });
        }

        webView.loadUrl(url);
        adDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the dialog and WebView references and the data-load callback keeps them from
        // pointing at this destroyed activity.
        webView = null;
        adDialog = null;

        MyApplication.getInstance().setDataLoadCallBack(null);
    }
}
