/*
 * A menu button made from an inflated layout with one title text; selection shows only in the
 * title's color.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;

public class CHMenuButton extends ConstraintLayout {

    public FontTextView titleView;
    public int selectedState;

    public CHMenuButton(Context context) {
        this(context, null);
    }

    public CHMenuButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CHMenuButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        View rootView = LayoutInflater.from(context).inflate(R.layout.ch_view_menubutton, this, true);
        titleView = rootView.findViewById(R.id.title);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected uses the theme color, otherwise menuTextColor. super.setSelected is not called,
        // so the view's own selected flag and drawable states stay unchanged.
        titleView.setTextColor(ResUtils.getColor(selected ? R.color.theme : R.color.menuTextColor));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
