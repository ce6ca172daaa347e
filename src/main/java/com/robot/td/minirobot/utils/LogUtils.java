/*
 * Wraps android.util.Log with one shared tag and a level gate. Each method prints only when its
 * fixed level is at least minLevel: debug is 2, info is 3, error is 5, and warn reuses error's
 * level. Raising minLevel to 4 drops debug and info, and raising it to 6 silences everything.
 */
package com.robot.td.minirobot.utils;

import android.util.Log;

/**
 * Log日志打印
 */
public class LogUtils {

    public static String tag = "hang";

    public static int minLevel = 0;

    /**
     * 等级控制显示的 越小打印越多
     */
    public static int debugLevel = 2;
    public static int infoLevel = 3;
    public static int errorLevel = 5;

    /**
     * 调试信息
     */
    public static void debug(String msg) {
        if (debugLevel >= minLevel) {
            Log.d(tag, msg);
        }
    }

    /**
     * The tag passed here replaces the shared tag for this one message only.
     */
    public static void debugWithTag(String msg, String tag) {
        if (debugLevel >= minLevel) {
            Log.d(tag, msg);
        }
    }

    /**
     * 错误信息
     */
    public static void error(String msg) {
        if (errorLevel >= minLevel) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithTag(String msg, String tag) {
        if (errorLevel >= minLevel) {
            Log.e(tag, msg);
        }
    }

    /**
     * 警告信息
     */
    public static void warn(Throwable e) {
        if (errorLevel >= minLevel) {
            Log.w(tag, "", e);
        }
    }

    /**
     * 一般信息
     */
    public static void info(String msg) {
        if (infoLevel >= minLevel) {
            Log.i(tag, msg);
        }
    }

}
