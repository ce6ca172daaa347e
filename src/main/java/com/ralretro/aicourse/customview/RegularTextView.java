/*
 * An AppCompatTextView that carries a caller-set integer identifier and can switch itself to the
 * default bold typeface.
 */
package com.ralretro.aicourse.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class RegularTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Caller-assigned identifier; it stays 0 until setCustomId is called.
     */
    public int customId;



    public RegularTextView(Context context) {
        super(context);
    }
    public RegularTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
    }

    /**
     * 加粗样式
     */
    public void applyBoldTypeface() {
        // Replaces the whole typeface with the platform default bold, so any earlier font family
        // is dropped.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

}
