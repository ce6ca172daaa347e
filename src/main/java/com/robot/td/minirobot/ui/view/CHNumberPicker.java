/*
 * A NumberPicker that sets any EditText child to 20 sp by hooking all three addView overloads
 * shown here, so the input field the base picker adds to itself gets that size whichever overload
 * adds it.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CHNumberPicker extends android.widget.NumberPicker {
    @Override
    public void addView(View child) {
        super.addView(child);
        adjustTextSize(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        adjustTextSize(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        adjustTextSize(child);
    }

    public CHNumberPicker(Context context) {
        super(context);
    }

    public CHNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only EditText children are changed; every other child keeps its own text size.
     */
    public final void adjustTextSize(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(20); // 修改成你想要的字号大小
        }
    }

}
