/*
 * Loops a video: after each completion it starts again, and once prepared it starts the media and
 * goes straight to the playing state.
 */
package com.robot.td.minirobot.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CHJzvdStdCycle extends JzvdStd {

    public CHJzvdStdCycle(Context context) {
        super(context);
    }

    public CHJzvdStdCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        startVideo();
    }

    @Override
    public void onPrepared() {
        // Replaces the base onPrepared entirely, so only these steps run when the media is ready.
        state = STATE_PREPARED;
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }
}
