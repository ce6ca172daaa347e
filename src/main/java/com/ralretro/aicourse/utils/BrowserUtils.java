/*
 * Starts a view intent from the application context, which requires FLAG_ACTIVITY_NEW_TASK; with
 * no app to handle the link, startActivity throws ActivityNotFoundException.
 */
package com.ralretro.aicourse.utils;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

/**
 * Opens a link in the system browser.
 */
public class BrowserUtils {
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
