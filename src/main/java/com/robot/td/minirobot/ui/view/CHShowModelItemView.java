/*
 * A tile view that inflates ch_all_item_image into itself and can shake by rotating back and forth
 * while showing its delete icon. Detaching does not pause the shake: it cancels a running shake,
 * resets the rotation and records the shake in mShakeResume. Attaching restarts it from the
 * beginning, so setShakeEnabled treats a set flag as still shaking.
 */
package com.robot.td.minirobot.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHShowModelItemView extends ConstraintLayout {
    public ValueAnimator shakeAnimator;
    public SimpleDraweeView deleteIcon;
    /**
     * True only between a detach that cancelled a running shake and the next attach or disable;
     * while it is true, shakeAnimator is non-null.
     */
    private boolean mShakeResume;

    public CHShowModelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHShowModelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.ch_all_item_image, this, true);
        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteIcon.setActualImageResource(R.drawable.x);

    }


    public final void initShakeAnimator() {
        shakeAnimator = ValueAnimator.ofFloat(0, 10, -10, 10, -10, 0);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cursor = (float) animation.getAnimatedValue();
                setRotation(cursor);
            }
        });
        shakeAnimator.setDuration(1000);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The doubled input makes the swing run in the first 500 ms of each second, then hold at 0
        // degrees.
        shakeAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                input = input * 2;
                return input > 1 ? 1 : input;
            }
        });
    }

    public void setShakeEnabled(boolean enable) {
        if (enable) {
            if (shakeAnimator == null) {
                initShakeAnimator();
            }
            // A pending resume counts as running, so enabling while detached does not start a
            // second run; the next attach will start it.
            if (!shakeAnimator.isStarted() && !mShakeResume) {
                shakeAnimator.start();
                deleteIcon.setVisibility(VISIBLE);

            }
        } else {
            if (shakeAnimator != null) {
                // Disabling while detached clears the pending resume, so the tile does not start
                // shaking again when reattached; the delete icon is hidden in both cases.
                if (shakeAnimator.isStarted() || mShakeResume) {
                    mShakeResume = false;
                    shakeAnimator.cancel();
                    setRotation(0);
                    deleteIcon.setVisibility(GONE);

                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShakeResume) {
            mShakeResume = false;
            // Restarts from the first frame; deleteIcon stayed visible through the detach, so it
            // still matches the shake.
            shakeAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shakeAnimator != null && shakeAnimator.isStarted()) {
            shakeAnimator.cancel();
            setRotation(0);
            mShakeResume = true;
        }
        super.onDetachedFromWindow();
    }
}
