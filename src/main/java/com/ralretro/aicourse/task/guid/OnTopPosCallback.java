/*
 * Computes margins for a highlight tip: its left margin is the target rectangle's horizontal
 * centre, and its bottom margin is dy plus the target height plus offset.
 */
package com.ralretro.aicourse.task.guid;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;

public class OnTopPosCallback extends OnBaseCallback {

    public OnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPosition(float dx, float dy, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.right - rectF.width() / 2;
        marginInfo.bottomMargin = dy + rectF.height() + offset;
    }
}
