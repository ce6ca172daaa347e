package com.robot.td.minirobot.aliyun.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Look of the one-key login page of the number-auth SDK. uiType 0 = full screen portrait,
 * 1 = full screen landscape, 2 = dialog over a landscape screen (the login screen's choice).
 */
public abstract class BaseUIConfig {
    public static final int FULL_PORT = 0, FULL_LAND = 1, DIALOG_LAND = 2;

    public Activity activity;
    public PhoneNumberAuthHelper authHelper;
    public int screenOrientation;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper, int screenOrientation) {
        this.activity = activity;
        this.authHelper = authHelper;
        this.screenOrientation = screenOrientation;
    }

    public static BaseUIConfig create(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (uiType) {
            case FULL_PORT:
                return new FullConfig(activity, authHelper, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            case FULL_LAND:
                return new FullConfig(activity, authHelper, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            default:
                return new DialogConfig(activity, authHelper, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Hands the page settings to the auth helper; call before asking for the login token.
     */
    public abstract void configAuthPage();

    /**
     * The page follows the screen's orientation again when the screen comes back.
     */
    public void onResume() {
        activity.setRequestedOrientation(screenOrientation);
    }

    public int screenWidthDp() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }

    public int screenHeightDp() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }

    public static class FullConfig extends BaseUIConfig {
        public FullConfig(Activity activity, PhoneNumberAuthHelper authHelper, int screenOrientation) {
            super(activity, authHelper, screenOrientation);
        }

        @Override
        public void configAuthPage() {
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setScreenOrientation(screenOrientation)
                    .create());
        }
    }

    /**
     * A dialog of 60% of the screen's width and 80% of its height.
     */
    public static class DialogConfig extends BaseUIConfig {
        public DialogConfig(Activity activity, PhoneNumberAuthHelper authHelper, int screenOrientation) {
            super(activity, authHelper, screenOrientation);
        }

        @Override
        public void configAuthPage() {
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setScreenOrientation(screenOrientation)
                    .setDialogWidth((int) (screenWidthDp() * 0.6f))
                    .setDialogHeight((int) (screenHeightDp() * 0.8f))
                    .create());
        }
    }
}
