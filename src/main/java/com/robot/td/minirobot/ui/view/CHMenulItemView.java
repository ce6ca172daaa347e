/*
 * A menu row with one title whose look follows the scale flag kept in CHItemView.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;

public class CHMenulItemView extends CHItemView {

    public View rootView;
    public TextView titleView;

    public CHMenulItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHMenulItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true returns this view, so setting rootView's background
        // colors the whole item.
        rootView = LayoutInflater.from(context).inflate(R.layout.ch_menu_view, this, true);
        titleView = rootView.findViewById(R.id.title);
    }

    @Override
    public void setScale(boolean scale) {
        // The flag is kept in the base class first, then the row is restyled. Scaled gives a
        // theme-colored background with bold font_gray text; unscaled gives a clear background
        // with normal menuTextColor text.
        super.setScale(scale);
        rootView.setBackgroundColor(ResUtils.getColor(scale ? R.color.theme : R.color.clear));
        titleView.setTextColor(ResUtils.getColor(scale ? R.color.font_gray : R.color.menuTextColor));
        titleView.setTypeface(Typeface.defaultFromStyle(scale ? Typeface.BOLD : Typeface.NORMAL));
    }
}
