/*
 * Draws a rounded rectangle that fills the drawable's current bounds, using a paint the caller
 * supplies, and reports the bitmap's size as its intrinsic size. All fields are public and set
 * from outside. The rectangle is rebuilt in setBounds, so bounds must be set before draw runs.
 */
package com.robot.td.minirobot.ui.auxiliary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedCornersDrawable extends Drawable {

    public Bitmap bitmap;
    public int cornerRadiusX;
    public int cornerRadiusY;
    /**
     * Stays null until the first setBounds call; draw depends on it.
     */
    public RectF rect;
    public Paint paint;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the areas outside the rounded corners are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Rebuilt on every bounds change so that draw always fills exactly the latest bounds.
        rect = new RectF(left, top, right, bottom);
    }

}
