/*
 * Reads this package's meta-data and returns the channel value as text through String.valueOf, so
 * a number stored there comes back as its digits; a missing package is only logged and also yields
 * the empty string.
 */
package com.ralretro.aicourse.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * The distribution channel, from the manifest meta-data UMENG_CHANNEL ("" when absent).
 */
public class ChannelUtils {
    public static String getChannel() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
