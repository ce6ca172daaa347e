/*
 * Base item layout that records whether it is shown scaled; subclasses override setScale to
 * restyle themselves and call it to keep the flag.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class CHItemView extends ConstraintLayout {

    public boolean scaled;

    /**
     * Only the three-argument constructor exists, and subclasses chain to it.
     */
    public CHItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(boolean scale) {
        scaled = scale;
    }
}
