/*
 * Gives static access to the application context from MyApplication and to a Handler on the main
 * looper, and builds the inflation, toast and validation helpers on them. showToast goes through
 * runOnUiThread, so it may be called from any thread.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.robot.td.minirobot.base.MyApplication;

import java.util.regex.Pattern;

/**
 * App-wide helpers: context, main-thread handler, inflation and toasts.
 */
public class Utils {

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from other threads it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static View inflate(int layoutId) {
        return inflate(layoutId, null);
    }

    public static View inflate(int layoutId, ViewGroup root) {
        // Inflated with the application context, so an activity's theme is not used.
        return LayoutInflater.from(getContext()).inflate(layoutId, root);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package cannot be found.
            return "";
        }
    }

    public static boolean isEmail(String text) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    public static boolean isPhoneNumber(String text) {
        // An optional leading plus and 5 to 15 digits with no spaces or dashes: +12345 passes,
        // 123-456 does not.
        return Pattern.matches("^\\+?[0-9]{5,15}$", text);
    }

    public static void showToast(final int resId) {
        showToast(getContext().getString(resId));
    }

    public static void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
