package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Title and label text of the app's screens, drawn in the app's medium sans-serif face.
 */
public class FontTextView extends androidx.appcompat.widget.AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface current = getTypeface();
        setTypeface(Typeface.create("sans-serif-medium", current == null ? Typeface.NORMAL : current.getStyle()));
    }
}
