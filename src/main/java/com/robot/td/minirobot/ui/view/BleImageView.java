/*
 * An image view whose background loops between two drawables, a connected picture and a
 * not-connected picture, each shown for 500 ms, in a deep or a light variant. setupAnimation
 * builds a fresh loop and can start it right away. startAnimation and stopAnimation only act when
 * the running state differs, and stopping also returns the view to the first frame.
 */
package com.robot.td.minirobot.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.Utils;

@SuppressLint("AppCompatCustomView")
public class BleImageView extends ImageView {
    public AnimationDrawable animation;

    public BleImageView(Context context) {
        this(context, null);
    }

    public BleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every new instance starts with the deep variant already running.
        setupAnimation(true, true);
    }

    public void setupAnimation(boolean deep, boolean updateNow){
        // Each call builds a new drawable and sets it as the background, so the previous one is no
        // longer shown.
        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(deep?
                R.drawable.bluetooth_connect_edu_deep:
                R.drawable.bluetooth_connect_edu), 500);

        animation.addFrame(getResources().getDrawable(deep?
                R.drawable.bluetooth_not_connect_edu_deep:
                R.drawable.bluetooth_not_connect_edu), 500);
        // Not one-shot, so the two frames repeat until stopAnimation.
        animation.setOneShot(false);

        setBackground(animation);

        if(updateNow) {
            startAnimation();
        }
    }

    public void startAnimation(){
        if(!animation.isRunning()) {
            animation.start();
        }
    }

    public void stopAnimation(){
        if(animation.isRunning()) {
            animation.stop();
            // A stopped drawable stays on whatever frame was current; selecting index 0 shows the
            // first frame added, the connected picture, again.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animation.selectDrawable(0);
                }
            });
        }
    }
}
