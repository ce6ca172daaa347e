/*
 * Turns window-space touch points into a knob offset from the view's centre, clamped to the ring
 * radius, and scales that offset to whole steps for the listener. The geometry comes from the
 * current size: the knob radius is a sixth of the shorter side, and the ring radius is half that
 * side less the knob. update stores the offset in knobX/knobY, which onDraw reads. It also keeps
 * the last reported pair in valueX/valueY so the listener only hears changes.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.robot.td.minirobot.R;

/**
 * Joystick: a fixed ring with a knob that follows the touch, kept inside the ring. Touches come
 * from the screen through update(action, x, y) in window coordinates. Each change is reported as
 * x/y within -MAX_VALUE..MAX_VALUE (0,0 when released). setImage shows the direction-pad image 1-4
 * under the knob; 0 shows the plain ring.
 */
public class HandshankView1 extends View {
    public static final int MAX_VALUE = 12;
    /**
     * Slot 0 holds no drawable so that image numbers 1-4 index the array directly; setImage never
     * loads it.
     */
    public static final int[] ICONS = {0, R.drawable.handshank_1_edu, R.drawable.handshank_2_edu,
            R.drawable.handshank_3_edu, R.drawable.handshank_4_edu};

    public HandshankView.DataChangedListener listener;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable icon;
    /**
     * Knob offset from the view centre in pixels, 0,0 at rest.
     */
    public float knobX, knobY;
    /**
     * Last values sent to the listener, compared against in update.
     */
    public int valueX, valueY;

    public HandshankView1(Context context) {
        this(context, null);
    }

    public HandshankView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.argb(160, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    public void setDataChangedListener(HandshankView.DataChangedListener listener) {
        this.listener = listener;
    }

    public void setImage(int index) {
        icon = index > 0 && index < ICONS.length ? ContextCompat.getDrawable(getContext(), ICONS[index]) : null;
        invalidate();
    }

    public float ringRadius() {
        // On a 300x300 view this is 150 - 50 = 100 px of knob travel.
        return Math.min(getWidth(), getHeight()) / 2f - knobRadius();
    }

    public float knobRadius() {
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    /**
     * action is a MotionEvent action; x and y are in the coordinates of the window's content.
     */
    public void update(int action, float x, float y) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            knobX = 0;
            knobY = 0;
        } else {
            int[] location = new int[2];
            getLocationInWindow(location);
            // Subtracting the view's window position and half its size gives the offset from its
            // centre.
            float dx = x - location[0] - getWidth() / 2f;
            float dy = y - location[1] - getHeight() / 2f;
            float max = ringRadius();
            float distance = (float) Math.hypot(dx, dy);
            // Points beyond the ring are pulled back along the same direction onto it, and
            // distance > 0 keeps the divisor nonzero. Example on 300x300: dx=200, dy=0 becomes
            // 100, 0, which scales to x = 12.
            if (distance > max && distance > 0) {
                dx = dx * max / distance;
                dy = dy * max / distance;
            }
            knobX = dx;
            knobY = dy;
        }
        // At least 1, so an unmeasured view (size 0, ring radius 0) does not divide by zero.
        float max = Math.max(ringRadius(), 1);
        int newX = Math.round(knobX / max * MAX_VALUE);
        // Screen y grows downwards, so it is negated: a knob 50 px above centre with ring radius
        // 100 gives round(0.5 * 12) = 6.
        int newY = Math.round(-knobY / max * MAX_VALUE);
        // Redraws on every move, but the listener below fires only when a rounded value changes.
        invalidate();
        if (newX != valueX || newY != valueY) {
            valueX = newX;
            valueY = newY;
            if (listener != null) {
                listener.onDataChanged(valueX, valueY);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = knobRadius();
        if (icon != null) {
            // The pad image is stretched over the whole view and replaces the ring.
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, ringRadius(), ringPaint);
        }
        canvas.drawCircle(cx + knobX, cy + knobY, r, knobPaint);
    }
}
