/*
 * Plays one media path through IjkMediaPlayer in a view that holds either a SurfaceView or a
 * TextureView. setRender adds the render view, whose surface callbacks go through bindSurface. The
 * player opens only once a path and a surface or holder both exist, whichever of setVideoPath and
 * the surface comes first. state follows the player and targetState the caller's request, so a
 * start before preparation waits for the prepared callback. onMeasure fits the render view to the
 * video's proportions unless stretching is chosen, and the picture and recording calls go straight
 * to the player.
 */
package com.robot.td.minirobot.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.fpv.media.player.IMediaPlayer;
import tv.danmaku.fpv.media.player.IjkMediaPlayer;

/**
 * Video view over IjkMediaPlayer: plays the path on a SurfaceView (render 1) or TextureView (render 2),
 * opens the player once the surface exists and hands the player's events to the listeners set here.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * setRender treats any other value as a request for a TextureView.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_MATCH_PARENT = 3;
    /**
     * state is what the player has reached and targetState what the caller asked for; start sets
     * only targetState while the player is not ready.
     */
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_PLAYING = 3;

    private String path;
    private IjkMediaPlayer player;
    private int state = STATE_IDLE, targetState = STATE_IDLE;
    private View renderView;
    private Surface surface;
    private SurfaceHolder holder;
    private int aspectRatio = AR_ASPECT_FIT_PARENT, videoWidth, videoHeight;
    /**
     * Below 0 means unset, and openVideo passes the option to the player only for values of 0 and
     * above.
     */
    private int rtpJpegParsePacketMethod = -1;
    /**
     * Set by enterBackground and cleared by stopBackgroundPlay, which releases the player only
     * while it is set.
     */
    private boolean inBackground;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnTookPictureListener onTookPictureListener;
    private IMediaPlayer.OnRecordVideoListener onRecordVideoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called again to switch renderers: the old view is removed and playback has no output
     * until the new view reports its surface.
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
        }
        // With a player present this calls setDisplay(null); a Surface made for an earlier
        // TextureView is released here.
        bindSurface(null, null);
        if (render == RENDER_SURFACE_VIEW) {
            SurfaceView view = new SurfaceView(getContext());
            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    // For a SurfaceView the holder is bound and surface stays null.
                    bindSurface(null, h);
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int w, int hh) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    bindSurface(null, null);
                }
            });
            renderView = view;
        } else {
            TextureView view = new TextureView(getContext());
            view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                    // This class wraps the texture in a new Surface, so bindSurface is the one
                    // that releases it later.
                    bindSurface(new Surface(texture), null);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    bindSurface(null, null);
                    // Returning true lets the TextureView release the SurfaceTexture once the
                    // Surface has been unbound.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            renderView = view;
        }
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void bindSurface(Surface s, SurfaceHolder h) {
        // The old Surface is released only when a different one replaces it, so rebinding the same
        // Surface keeps it usable.
        if (surface != null && surface != s) {
            surface.release();
        }
        surface = s;
        holder = h;
        if (player == null) {
            // Without a player, the first surface or holder triggers openVideo, which still
            // returns early until a path is set.
            if (s != null || h != null) openVideo();
        } else if (h != null || s == null) {
            player.setDisplay(h);
        } else {
            player.setSurface(s);
        }
    }

    /** 0 keeps the video's proportions inside the view, 3 stretches it over the whole view. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setRtpJpegParsePacketMethod(int method) {
        rtpJpegParsePacketMethod = method;
    }

    /**
     * If no surface exists yet, openVideo returns early, and bindSurface calls it again once one
     * arrives.
     */
    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (path == null || (surface == null && holder == null)) {
            return;
        }
        // The previous player is dropped but targetState is kept, so a start requested earlier
        // still begins playback after this preparation.
        release(false);
        player = new IjkMediaPlayer();
        if (rtpJpegParsePacketMethod >= 0) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-jpeg-parse-packet-method", rtpJpegParsePacketMethod);
        }
        // The listener fields are read when each event fires, so listeners set after setVideoPath
        // still receive events.
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The new video size feeds onMeasure.
            requestLayout();
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            if (targetState == STATE_PLAYING) start();
        });
        player.setOnCompletionListener(mp -> {
            state = targetState = STATE_IDLE;
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = targetState = STATE_ERROR;
            // Returns false when no error listener is set.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnTookPictureListener((mp, type, filePath) -> {
            if (onTookPictureListener != null) onTookPictureListener.onTookPicture(mp, type, filePath);
        });
        player.setOnRecordVideoListener((mp, type, filePath) -> {
            if (onRecordVideoListener != null) onRecordVideoListener.onRecordVideo(mp, type, filePath);
        });
        player.setDataSource(path);
        // The holder is used when both a holder and a surface are present.
        if (holder != null) {
            player.setDisplay(holder);
        } else {
            player.setSurface(surface);
        }
        player.prepareAsync();
        // The prepared callback later moves state on to STATE_PREPARED.
        state = STATE_PREPARING;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Nothing is adjusted when stretching (3) is chosen or the video size is not yet known,
        // and the render view keeps the full size from super.onMeasure.
        if (renderView == null || aspectRatio == AR_MATCH_PARENT || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        // Cross-multiplying compares the two width/height ratios without division; a 1920x1080
        // view and a 640x480 video give 921600 > 691200, so the width becomes 1080*640/480 = 1440.
        if (w * videoHeight > h * videoWidth) {
            w = h * videoWidth / videoHeight;
        } else {
            h = w * videoHeight / videoWidth;
        }
        // Only the render view is measured again; its CENTER gravity places it in the middle of
        // this frame, leaving bars on the free sides.
        renderView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public void start() {
        // Before preparation only targetState changes, and the prepared callback calls start
        // again.
        if (player != null && (state == STATE_PREPARED || state == STATE_PLAYING)) {
            player.start();
            state = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void stopPlayback() {
        if (player != null) {
            // Stops and frees the player; both states go back to idle, so a later open does not
            // start playing by itself.
            player.stop();
            player.release();
            player = null;
        }
        state = targetState = STATE_IDLE;
    }

    /**
     * openVideo passes false to keep a pending start; true also drops it.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        state = STATE_IDLE;
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    /** No background playback service exists, so playback always stops with the screen. */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /** Keeps the player running without a surface while the screen is away. */
    public void enterBackground() {
        inBackground = true;
        if (player != null) {
            // Only the video output is detached; the player keeps decoding and playing.
            player.setDisplay(null);
        }
    }

    /** Ends a playback left running by enterBackground. */
    public void stopBackgroundPlay() {
        // Does nothing unless enterBackground has run since the last call.
        if (inBackground) {
            inBackground = false;
            release(true);
        }
    }

    public void takePicture(String dir, String fileName, int width, int height, int type) {
        if (player != null) {
            player.takePicture(dir, fileName, width, height, type);
        } else if (onTookPictureListener != null) {
            onTookPictureListener.onTookPicture(null, -1, null);
        }
    }

    public void startRecordVideo(String dir, String fileName, int width, int height) {
        if (player != null) {
            player.startRecordVideo(dir, fileName, width, height);
        } else if (onRecordVideoListener != null) {
            onRecordVideoListener.onRecordVideo(null, -1, null);
        }
    }

    public void stopRecordVideo() {
        // With no player there is nothing to stop and no callback is sent.
        if (player != null) {
            player.stopRecordVideo();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnTookPictureListener(IMediaPlayer.OnTookPictureListener l) {
        onTookPictureListener = l;
    }

    public void setOnRecordVideoListener(IMediaPlayer.OnRecordVideoListener l) {
        onRecordVideoListener = l;
    }
}
