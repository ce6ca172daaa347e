/*
 * Adds face capture to the web block screen. Holding operateBtn opens the camera, and releasing it
 * takes a picture, which is saved as ai-res/face_picture.jpeg and uploaded to the face-detect URL.
 * On success the result JSON is stored in MyApplication.faceJson. mAiTip works as a busy flag: it
 * is shown from the moment the picture arrives until the upload replies, and presses are ignored
 * while it is visible.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.ybq.android.spinkit.SpinKitView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.File;
import java.io.IOException;

/**
 * 脸部识别
 */

public class CHFaceBlockActivity extends WebBlockActivity {

    @BindView(R.id.aiTip)
    public SpinKitView mAiTip;
    @BindView(R.id.operateBtn)
    public ImageView mOperateBtn;
    @BindView(R.id.camera)
    public CameraView mCameraView;

    @Override
    public void createPresenter() {
        super.createPresenter();

        // The operate button is made visible only for Chinese; otherwise it keeps its visibility
        // from the layout.
        if (Global.isChineseLanguage()) {
            mOperateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // On press the camera opens and the preview is shown; on release a picture is taken. Both
        // are skipped while the busy spinner is visible. Camera exceptions are printed and
        // swallowed, and returning true consumes the gesture so the release event still arrives.
        mOperateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: //按下
                            if (mAiTip.getVisibility() == View.GONE) {
                                if (mCameraView != null) {
                                    mCameraView.open();
                                    mCameraView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP: //松开
                            if (mAiTip.getVisibility() == View.GONE) {
                                if (mCameraView != null) mCameraView.takePicture();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);

                // The preview is hidden and the camera closed before saving. The file name is
                // fixed, so each capture overwrites the previous one.
                mCameraView.setVisibility(View.GONE);
                mAiTip.setVisibility(View.VISIBLE);
                mCameraView.close();
                result.toFile(new File(getExternalFilesDir("ai-res"), "face_picture.jpeg"), new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        // The picture is sent as a file part named "FileBody" with
                        // CHOkHttpHelper's file media type.
                        CHOkHttpHelper.getInstance().uploadFile(CHOkHttpHelper.FACE_DETECT_URL, "FileBody", CHOkHttpHelper.FILE_MEDIA_TYPE, file, new CHBaseCallback() {
                            @Override
                            public void onFailure(IOException e) {
                                // Both outcomes hide the spinner, which re-enables the operate
                                // button.
                                mAiTip.setVisibility(View.GONE);
                                showFailure(null);
                            }

                            @Override
                            public void onSuccess(String response) {
                                mAiTip.setVisibility(View.GONE);
                                LogUtils.error("===" + response);
                                // A true "success" flag keeps the "entity" object as a string in
                                // faceJson. A false or missing flag reads as false with
                                // getBooleanValue and shows the no-face dialog.
                                JSONObject jsonObject = JSON.parseObject(response);
                                if (jsonObject.getBooleanValue("success")) {
                                    MyApplication.getInstance().faceJson = jsonObject.getJSONObject("entity").toJSONString();

                                    // The sensor summary is rebuilt and shown here only when the
                                    // Bluetooth service has not flagged received data.
                                    if (!BluetoothReciverService.getInstance(CHFaceBlockActivity.this).dataReceived) {
                                        MyApplication.getInstance().buildSensorSummary();
                                        showSensorText.setText(MyApplication.getInstance().sensorSummary);
                                    }
                                }
                                else {
                                    DialogUtils.showResDialog(CHFaceBlockActivity.this, R.string.No_face);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is closed while paused and reopened in onResume, whether or not the preview
        // is showing.
        if (mCameraView != null) mCameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCameraView != null) mCameraView.open();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after destroy makes the other null checks skip the camera from then on.
        if (mCameraView != null) {
            mCameraView.destroy();
            mCameraView = null;
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        // An empty JSON object clears any stored face result.
        MyApplication.getInstance().faceJson = "{}";
    }
}
