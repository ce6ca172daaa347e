/*
 * Wraps one private SharedPreferences file in static getters and setters. The file is opened once,
 * when the class is first loaded, from the context that Utils.getContext() returns, so that
 * context must exist before any method here is called. Getters without a default fall back to
 * false, 0, 0 or null. Every setter writes one key through its own editor and commit().
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static SharedPreferences preferences;
    public static Context context;

    static {
        // This runs in the static initializer, so a failure here stops the class from loading and
        // makes every later call to it throw.
        context = Utils.getContext();
        preferences = context.getSharedPreferences("ralretro", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean _default) {
        return preferences.getBoolean(key, _default);
    }

    public static int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(String key, int _default) {
        return preferences.getInt(key, _default);
    }

    public static long getLong(String key) {
        return getLongOrDefault(key, 0l);
    }

    public static long getLongOrDefault(String key, long _default) {
        return preferences.getLong(key, _default);
    }

    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String _default) {
        return preferences.getString(key, _default);
    }

    /**
     * commit() writes synchronously on the calling thread and returns true only if the change
     * reached storage. A caller on the UI thread waits for the disk write, and several puts in a
     * row are separate writes.
     */
    public static boolean removePreference(String key) {
        return preferences.edit().remove(key).commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

}
