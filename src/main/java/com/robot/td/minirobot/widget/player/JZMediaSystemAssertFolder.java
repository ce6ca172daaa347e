/*
 * Plays a video packaged in the app's assets through Android's MediaPlayer, using the current data
 * source URL as the asset path. prepare takes the place of the base engine's preparation: it
 * builds a new handler thread and player and registers this object for each player event. Any
 * setup error is reported to the Jzvd on the thread that called prepare.
 */
package com.robot.td.minirobot.widget.player;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.Jzvd;

/** Media engine that plays the data source URL as a file name inside the app's assets. */
public class JZMediaSystemAssertFolder extends JZMediaSystem {
    public JZMediaSystemAssertFolder(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Frees any previous player and thread before new ones are made.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the looper of the thread calling prepare, so error reports go back to that
        // thread.
        handler = new Handler();
        mMediaHandler.post(() -> {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(jzvd.jzDataSource.looping);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // openFd works only for assets stored uncompressed and throws otherwise, which
                // ends in onError; the descriptor may be closed once setDataSource returns.
                try (AssetFileDescriptor fd = jzvd.getContext().getAssets().openFd(jzvd.jzDataSource.getCurrentUrl().toString())) {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
            } catch (Exception e) {
                e.printStackTrace();
                // Any setup failure reaches the player view as an unknown error with the IO extra
                // code.
                handler.post(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        });
    }
}
