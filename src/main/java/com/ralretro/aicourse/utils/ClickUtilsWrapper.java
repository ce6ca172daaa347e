package com.ralretro.aicourse.utils;

import android.view.View;

import com.blankj.utilcode.util.ClickUtils;

/**
 * Click listeners that drop repeated taps within the debounce window.
 */
public class ClickUtilsWrapper {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        ClickUtils.applySingleDebouncing(view, listener);
    }
}
