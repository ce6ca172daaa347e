// Stand-in for ijkplayer's IMediaPlayer (FPV fork): the player interface and its listeners.
package tv.danmaku.fpv.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnTookPictureListener {
        void onTookPicture(IMediaPlayer mp, int type, String filePath);
    }

    interface OnRecordVideoListener {
        void onRecordVideo(IMediaPlayer mp, int type, String filePath);
    }

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnTookPictureListener(OnTookPictureListener listener);

    void setOnRecordVideoListener(OnRecordVideoListener listener);
}
