/*
 * A model tile view that inflates model_view into itself, shows a selected or unselected
 * background, and runs two optional looping animations. One is a pulse that scales the model image
 * while the tile is selected; the other is a shake that rotates the whole tile and shows the
 * delete icon. setScale drives the pulse through setPulseEnabled, while setShakeEnabled is called
 * on its own. Each animator is built on its first enable and reused after that, and both are
 * paused on detach and resumed on attach, so their started state carries over.
 */
package com.robot.td.minirobot.ui.view;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHModelItemView extends CHItemView {

    /**
     * Built by startShake on the first enable and reused afterwards; null until shaking is first
     * enabled.
     */
    public ValueAnimator shakeAnimator;
    public ValueAnimator pulseAnimator;
    public Context context;
    public SimpleDraweeView deleteIcon;
    public ConstraintLayout bgLayout;
    public SimpleDraweeView lockIcon;
    public SimpleDraweeView tipIcon;
    public FrameLayout flagLayout;
    public TextView modelNameText;
    public SimpleDraweeView modelImage;

    public CHModelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHModelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with attachToRoot true returns this view, so the lookups below search this
        // tile's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.model_view, this, true);
        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteIcon.setActualImageResource(R.drawable.x);
        bgLayout = view.findViewById(R.id.bgView);
        lockIcon = view.findViewById(R.id.lockIcon);
        tipIcon = view.findViewById(R.id.tipIcon);
        flagLayout = view.findViewById(R.id.modelFlag);
        modelNameText = view.findViewById(R.id.tv_model);
        modelImage = view.findViewById(R.id.iv_model);
        // Puts the tile in the unselected state with the unselected background; the pulse part
        // does nothing yet because pulseAnimator is still null.
        setScale(false);

    }

    public static SimpleDraweeView getModelImage(CHModelItemView modelItemView) {
        return modelItemView.modelImage;
    }

    /**
     * Only builds and configures the shake animator without starting it; setShakeEnabled starts
     * it.
     */
    private void startShake() {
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
        // Doubling the input makes the five-segment swing finish in the first half of each 1000 ms
        // cycle and then hold at the final 0 degrees for the second half; for example, input 0.25
        // maps to 0.5, and any input above 0.5 maps to 1.
        shakeAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                input = input * 2;
                return input >1 ? 1 : input;
            }
        });
    }

    @Override
    public void setScale(boolean isZoom) {
        super.setScale(isZoom);
        setPulseEnabled(isZoom);
        // Selecting a tile both starts the pulse and swaps in the selected background; deselecting
        // stops the pulse, which also restores the image to full scale.
        bgLayout.setBackgroundResource(isZoom?R.drawable.model_bg_select_edu: R.drawable.model_bg_unselect_edu);



    }

    /**
     * Builds the looping pulse but does not start it; setPulseEnabled calls this only while
     * pulseAnimator is null, so the update listener is attached once.
     */
    public final void startPulse() {
        pulseAnimator = ValueAnimator.ofFloat(0, 360);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cursor = (float) animation.getAnimatedValue();
                // Shifting the angle by 90 makes the pulse begin at normal size: animated 0 gives
                // cursor 90 and scale 0.9 + 0.5 × 0.2 = 1.0, animated 90 gives cursor 180 and 1.1,
                // and animated 270 gives 360 and 0.9.
                cursor += 90;
                // Wraps angles past one turn; for example, animated 300 becomes 390 and then 30,
                // which gives a scale of about 0.933.
                if (cursor > 360) {
                    cursor -= 360;
                }
                float value;
                FloatEvaluator floatEvaluator = new FloatEvaluator();
                // scale oscillates between 0.9 and 1.1 over one full turn
                if (cursor < 180) {
                    value = floatEvaluator.evaluate(cursor / 180, 0.9, 1.1);
                } else {
                    value = floatEvaluator.evaluate((cursor / 180) - 1, 1.1, 0.9);
                }
                getModelImage(CHModelItemView.this).setScaleX(value);
                getModelImage(CHModelItemView.this).setScaleY(value);
            }
        });
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(3000);
        pulseAnimator.setInterpolator(new LinearInterpolator());
    }

    public void setPulseEnabled(boolean enable) {
        if (enable) {
            // The animator is created on the first enable and then reused, so repeated calls never
            // stack listeners.
            if (pulseAnimator == null) {
                startPulse();
            }
            // Skips the start when the animator is already running, so a repeated select does not
            // restart the cycle and make the scale jump.
            if (!pulseAnimator.isStarted()) {


                pulseAnimator.start();
            }
        } else {
            if (pulseAnimator != null) {
                if (pulseAnimator.isStarted()) {
                    // Scale and alpha are reset by hand because cancel leaves the image at
                    // whatever size the last frame set.
                    modelImage.setScaleX(1);
                    modelImage.setScaleY(1);
                    modelImage.setAlpha(1);
                    pulseAnimator.cancel();
                }
            }
        }

    }

    public void setShakeEnabled(boolean enable) {
        if (enable) {
            if (shakeAnimator == null) {
                startShake();
            }
            if (!shakeAnimator.isStarted()) {
                shakeAnimator.start();
                // The delete icon follows the shake: it appears only when a shake actually starts
                // and is hidden again when the shake is cancelled.
                deleteIcon.setVisibility(VISIBLE);

            }
        } else {
            if (shakeAnimator != null) {
                if (shakeAnimator.isStarted()) {
                    shakeAnimator.cancel();
                    // Rotation is cleared because cancelling stops mid-swing and would leave the
                    // tile tilted.
                    setRotation(0);
                    deleteIcon.setVisibility(GONE);

                }
            }
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only what onDetachedFromWindow paused; resume has no effect on an animator that
        // is not paused.
        if (shakeAnimator != null) shakeAnimator.resume();
        if (pulseAnimator != null) pulseAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused animators stay started, so setShakeEnabled and setPulseEnabled see no change.
        if (shakeAnimator != null) shakeAnimator.pause();
        if (pulseAnimator != null) pulseAnimator.pause();
        super.onDetachedFromWindow();
    }
}
