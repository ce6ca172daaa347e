// Stand-in for Tencent Cloud ASR's QCloudOneSentenceRecognizer (one-sentence speech recognition).
// Recording start and stop are reported; recognition gives no result and reports an exception saying so.
package com.tencent.cloud.qcloudasrsdk.recognizer;

import android.app.Activity;

public class QCloudOneSentenceRecognizer {
    private final Activity activity;
    private QCloudOneSentenceRecognizerListener callback;
    private QCloudOneSentenceRecognizerAudioPathListener audioPathListener;
    private boolean recording;

    public QCloudOneSentenceRecognizer(Activity activity, String appId, String secretId, String secretKey) {
        this.activity = activity;
    }

    public void setCallback(QCloudOneSentenceRecognizerListener callback) {
        this.callback = callback;
    }

    /**
     * The filter, conversion and hotword settings are dropped here; the SDK sends them with each
     * recognition request.
     */
    public void setDefaultParams(int filterDirty, int filterModal, int filterPunc, int convertNumMode, String hotwordId) {
    }

    public void setQCloudOneSentenceRecognizerAudioPathListener(QCloudOneSentenceRecognizerAudioPathListener listener) {
        audioPathListener = listener;
    }

    public void recognizeWithRecorder() {
        if (recording) return;
        recording = true;
        if (callback != null) activity.runOnUiThread(callback::didStartRecord);
    }

    public void stopRecognizeWithRecorder() {
        if (!recording) return;
        recording = false;
        QCloudOneSentenceRecognizerListener cb = callback;
        if (cb == null) return;
        activity.runOnUiThread(() -> {
            cb.didStopRecord();
            cb.recognizeResult(this, null, new Exception("No result: speech recognition is not available"));
        });
    }

    public void release() {
        recording = false;
        callback = null;
        audioPathListener = null;
    }
}
