// Stand-in for Tencent Cloud ASR's QCloudOneSentenceRecognizerAudioPathListener: where the recording was saved.
package com.tencent.cloud.qcloudasrsdk.recognizer;

public interface QCloudOneSentenceRecognizerAudioPathListener {
    void callBackAudioPath(String audioPath);
}
