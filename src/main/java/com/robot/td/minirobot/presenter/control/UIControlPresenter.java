/*
 * Splits the screen into left and right halves and routes multi-touch events so that each half is
 * owned by at most one pointer at a time. initRects sizes the two halves, and it must run before
 * touches arrive because the down handling reads those rectangles. onTouchEvent claims a free half
 * for a new pointer and forwards that pointer's moves to the matching callback. When the pointer
 * lifts or is cancelled, it releases the half and reports an up event.
 */
package com.robot.td.minirobot.presenter.control;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.utils.Global;

public class UIControlPresenter extends BasePresenter {

    public Activity activity;
    public CallBack callBack;
    /**
     * Id of the pointer that owns each half. The value -1 means the half is free.
     */
    public int leftPointerId = -1;
    public int rightPointerId = -1;
    public Rect leftRect, rightRect;
    public int width;
    public int halfWidth;
    public int height;

    public UIControlPresenter(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Uses the real display size when it is positive and the plain screen size otherwise. For
     * example, a width of 1920 gives halves of [0,960) and [960,1920); Rect.contains excludes the
     * right edge, so x=960 belongs to the right half.
     */
    public void initRects() {
        int realLongSide = Global.getRealLongSide();
        width = realLongSide > 0 ? realLongSide : Global.getScreenLongSide();
        halfWidth = width >> 1;
        int realShortSide = Global.getRealShortSide();
        height = realShortSide > 0 ? realShortSide : Global.getScreenShortSide();

        leftRect = new Rect(0, 0, halfWidth, height);
        rightRect = new Rect(halfWidth, 0, width, height);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.callBack != null) {
            int action = event.getAction();
            // Takes the pointer index from the high action bits and turns it into that pointer's
            // id. The down and up cases compare it with each pointer's id.
            int actionIndex = event.getPointerId(
                    (action & 0xFF00) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            // Every pointer in the event is examined, but down and up act only on the pointer that
            // caused the action. Move events are forwarded for every pointer that owns a half.
            for (int i = 0; i < event.getPointerCount(); i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                int curPointId = event.getPointerId(i);
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (curPointId == leftPointerId) {
                            callBack.onLeftTouch(MotionEvent.ACTION_MOVE, x, y);
                        } else if (curPointId == rightPointerId) {
                            callBack.onRightTouch(MotionEvent.ACTION_MOVE, x, y);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // The gesture was taken away, so every owned half is released.
                        if (curPointId == leftPointerId) {
                            leftPointerId = -1;
                            callBack.onLeftTouch(MotionEvent.ACTION_UP, x, y);
                        } else if (curPointId == rightPointerId) {
                            rightPointerId = -1;
                            callBack.onRightTouch(MotionEvent.ACTION_UP, x, y);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        if (actionIndex == curPointId) {
                            if (leftPointerId == curPointId) {
                                leftPointerId = -1;
                                callBack.onLeftTouch(MotionEvent.ACTION_UP, x, y);
                            } else if (rightPointerId == curPointId) {
                                rightPointerId = -1;
                                callBack.onRightTouch(MotionEvent.ACTION_UP, x, y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_DOWN:
                        // A new pointer landing on a half that is already owned is ignored. The
                        // halves do not overlap, so it cannot fall through to the other half.
                        if (actionIndex != curPointId) {
                            break;
                        }
                        if (leftRect.contains((int) x, (int) y) && leftPointerId == -1) {
                            leftPointerId = curPointId;
                            callBack.onLeftTouch(MotionEvent.ACTION_DOWN, x, y);
                        } else if (rightRect.contains((int) x, (int) y) && rightPointerId == -1) {
                            rightPointerId = curPointId;
                            callBack.onRightTouch(MotionEvent.ACTION_DOWN, x, y);
                        }
                        break;
                }
            }

        }
        // Always returns true, so the rest of the gesture keeps being delivered even when no
        // callback is set.
        return true;
    }

    /**
     * Receives DOWN, MOVE or UP actions with raw screen coordinates. A cancel is reported as UP.
     */
    public interface CallBack {
        public void onRightTouch(int action, float x, float y);

        public void onLeftTouch(int action, float x, float y);
    }
}
