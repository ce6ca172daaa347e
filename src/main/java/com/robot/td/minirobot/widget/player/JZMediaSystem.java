package com.robot.td.minirobot.widget.player;

import android.media.MediaPlayer;

import cn.jzvd.Jzvd;

public class JZMediaSystem extends cn.jzvd.JZMediaSystem {
    public JZMediaSystem(Jzvd jzvd) {
        super(jzvd);
    }

    // Seeks to the exact position (not the nearest key frame) on the media handler thread
    @Override
    public void seekTo(long time) {
        mMediaHandler.post(() -> {
            try {
                // The position is cast to int. If the player is in the wrong state, the error is
                // printed and the seek is dropped.
                mediaPlayer.seekTo((int) time, MediaPlayer.SEEK_CLOSEST);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }
}
