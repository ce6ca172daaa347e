/*
 * Reads one string from the application's manifest meta-data by key and returns "" only when the
 * package lookup throws NameNotFoundException. A key that is absent gives null, because
 * Bundle.getString returns null for a missing key.
 */
package com.robot.td.minirobot.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.robot.td.minirobot.base.MyApplication;

public class ManifestMetaUtils {
    public static String getMetaData(String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String json = "";
        try {
            String packageName = MyApplication.getInstance().getPackageName();
            packageManager = MyApplication.getInstance().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA); // 获取信息
            json = applicationInfo.metaData.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return json;
    }
}
