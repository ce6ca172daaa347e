// Stand-in for ijkplayer's IjkMediaPlayer (FPV fork). No native player exists: it plays nothing,
// preparing a source reports an error, and snapshots and recordings report failure (type -1)
// to the listeners, on the main thread.
package tv.danmaku.fpv.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnTookPictureListener onTookPicture;
    private OnRecordVideoListener onRecordVideo;
    private String dataSource;
    private final java.util.Map<String, Long> options = new java.util.HashMap<>();

    /**
     * Nothing is loaded here, whereas ijkplayer's version loads its native libraries through the
     * given loader.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * Nothing is ever prepared here. If a data source and an error listener are both set,
     * MEDIA_ERROR_UNKNOWN is posted to the main thread, and without a source nothing is reported.
     * ijkplayer instead prepares natively and then calls onPrepared.
     */
    @Override
    public void prepareAsync() {
        main.post(() -> {
            if (onError != null && dataSource != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
        });
    }

    /**
     * start, pause and stop do nothing, so isPlaying always stays false.
     */
    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onTookPicture = null;
        onRecordVideo = null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void takePicture(String dir, String fileName, int width, int height, int type) {
        main.post(() -> {
            if (onTookPicture != null) onTookPicture.onTookPicture(this, -1, null);
        });
    }

    public void startRecordVideo(String dir, String fileName, int width, int height) {
        main.post(() -> {
            if (onRecordVideo != null) onRecordVideo.onRecordVideo(this, -1, null);
        });
    }

    public void stopRecordVideo() {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnTookPictureListener(OnTookPictureListener listener) {
        onTookPicture = listener;
    }

    @Override
    public void setOnRecordVideoListener(OnRecordVideoListener listener) {
        onRecordVideo = listener;
    }
}
