package com.ralretro.aicourse.utils;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {
    /**
     * dark true draws the status bar icons and text dark, for a light background.
     */
    public static void setDarkStatusBarText(Activity activity, boolean dark) {
        BarUtils.setStatusBarLightMode(activity, dark);
    }
}
