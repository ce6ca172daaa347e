/*
 * Push-to-talk speech recognition screen: holding the voice button records one sentence through
 * the recognizer, letting go stops the recording, and the recognized text or the error message is
 * shown in a dialog. The recognizer calls back into this activity. didStartRecord and
 * didStopRecord frame the recording, and recognizeResult delivers the outcome. A release that
 * comes before recording has actually begun is stored in stopPending and carried out in
 * didStartRecord. onDestroy releases the recognizer.
 */
package com.robot.td.minirobot.ui.activity.ai;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudOneSentenceRecognizerAudioPathListener;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudOneSentenceRecognizerListener;

/**
 * One recognizer lives for the whole activity. Only the didStartRecord() and didStopRecord()
 * callbacks below change the recording flag, and the touch handler reads it to decide what a press
 * or a release does.
 */
public class CHAIVoiceActivity extends BaseActivity implements QCloudOneSentenceRecognizerListener {

    private boolean recording = false;
    /**
     * Set when the button is released while recording is still false. A new press clears it, and
     * didStartRecord consumes it.
     */
    private boolean stopPending = false;
    private ImageView voiceInputBtn;
    private SpinKitView spinKitView;
    private QCloudOneSentenceRecognizer recognizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_activity_ai_voice);
        voiceInputBtn = findViewById(R.id.voiceInputBtn);
        spinKitView = findViewById(R.id.spin_kit);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The recognizer is built once per activity instance, and onDestroy releases it.
        if (null == recognizer) {
            recognizer = new QCloudOneSentenceRecognizer(this, "YOUR_APP_ID",
                    "YOUR_SECRET_ID",
                    "YOUR_SECRET_KEY");
            recognizer.setCallback(this);
        }

        voiceInputBtn.setOnTouchListener(new View.OnTouchListener() {  //设置长按事件
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    int action = motionEvent.getAction();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // A press while recording is ignored, so a second press cannot start
                            // an overlapping recording.
                            if (!recording) {
                                // Drops a stale deferred stop from an earlier gesture. Without
                                // this, a press after a quick tap would be stopped as soon as it
                                // started.
                                stopPending = false;
                                // The recognizer parameters are applied again before each
                                // recordering run starts.
                                recognizer.setDefaultParams(0, 0, 0, 1, null);
                                recognizer.recognizeWithRecorder();
                                recognizer.setQCloudOneSentenceRecognizerAudioPathListener(new QCloudOneSentenceRecognizerAudioPathListener() {
                                    @Override
                                    public void callBackAudioPath(String audioPath) {
                                        LogUtils.error("callBackAudioPath: audioPath="+audioPath);
                                    }
                                });
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release that comes before didStartRecord() has set recording stops the recognizer once it starts.
                            if (recording) {
                                recognizer.stopRecognizeWithRecorder();
                            } else {
                                stopPending = true;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true claims the gesture, and that is what makes the later ACTION_UP
                // reach this listener.
                return true;   //返回false可以响应BUTTON的CLICK事件，否则的话click事件将被截断
            }
        });
    }

    @Override
    public void didStartRecord() {
        // The spinner shown here stays visible until recognizeResult() receives either a result or an error.
        recording = true;
        Toast.makeText(CHAIVoiceActivity.this, "开始录音!", Toast.LENGTH_SHORT).show();
        spinKitView.setVisibility(View.VISIBLE);
        // Example: press, then release before this callback. ACTION_UP saw recording false and set
        // stopPending, so the stop happens here instead.
        if (stopPending) {
            stopPending = false;
            try {
                recognizer.stopRecognizeWithRecorder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void didStopRecord() {
        recording = false;
        Toast.makeText(CHAIVoiceActivity.this, "停止录音!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String resultText, Exception e) {
        spinKitView.setVisibility(View.GONE);
        if (e != null) {
            DialogUtils.showTitleDialog(CHAIVoiceActivity.this, e.getLocalizedMessage());
        } else {
            // The text shown is the "Result" field of the "Response" object in the JSON reply. Any
            // parse failure throws out of this callback.
            DialogUtils.showTitleDialog(CHAIVoiceActivity.this, JSON.parseObject(JSON.parseObject(resultText).getString("Response")).getString("Result"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate did not reach the point of building the recognizer.
        if (recognizer != null) {
            recognizer.release();
        }
    }
}
