/*
 * Holds the height and background color of a line, with a transparent color as the default when
 * only the height is given.
 */
package com.ralretro.aicourse.api.entity;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.ralretro.makerzoid.R;

public class LineEntity {
    private int lineHeight;
    private int backColor;

    public LineEntity(int lineHeight) {
        // Resolves the transparent color resource through the app context from Utils.getApp(), so
        // that context must be available when this constructor runs.
        this(lineHeight, ContextCompat.getColor(Utils.getApp(), R.color.transparent));
    }

    public LineEntity(int lineHeight, int backColor) {
        // Height has no setter, so only the color can change after construction.
        this.lineHeight = lineHeight;
        this.backColor = backColor;
    }

    // 获取颜色
    public int getBackColor() {
        return backColor;
    }

    // 获取高度
    public int getLineHeight() {
        return lineHeight;
    }

    // 设置颜色
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }
}
