/*
 * Toggles on each finger lift and reports the new state. The open/closed state lives in
 * SlideView's slideState, where 1 means open.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Slide switch: a tap moves the knob to the other half (1 = right = open, 0 = left = closed) and
 * tells the listener.
 */
public class LockView extends SlideView {
    public switchListener listener;

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchListener(switchListener listener) {
        this.listener = listener;
    }

    public boolean getLockState() {
        return slideState == 1;
    }

    public void setLockState(boolean open) {
        setSlideLocation(open ? 1 : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a gesture toggles, so a drag ending anywhere also flips the switch;
        // when disabled, the touch is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            boolean open = !getLockState();
            // The state is set before the listener runs, so getLockState inside a callback already
            // returns the new value.
            setLockState(open);
            if (listener != null) {
                if (open) {
                    listener.onLockOpened(this);
                } else {
                    listener.onLockClosed(this);
                }
            }
        }
        // Always consumed, even when disabled, so ACTION_UP is delivered here and touches do not
        // pass to views below.
        return true;
    }

    public interface switchListener {
        void onLockOpened(LockView lockView);

        void onLockClosed(LockView lockView);
    }
}
