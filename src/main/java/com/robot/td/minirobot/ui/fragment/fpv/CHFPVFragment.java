/*
 * Shows a live preview of an RTSP camera stream in an IjkVideoView, with buttons for snapshots and
 * for starting or stopping video recording. initLayout loads the native player and binds views,
 * initEvent wires the player listeners and the stream path, and initData saves the host title so
 * it can be restored later. onResume starts playback and sets active; if the prepared callback has
 * not cleared active within 5 seconds, a Wi-Fi prompt appears. The recording flag changes only
 * inside the player's record callback, and timerTask then shows the elapsed time in the host title
 * view every second until recording stops. onPause ends any recording, and onStop either releases
 * the player or sends it to background play.
 */
package com.robot.td.minirobot.ui.fragment.fpv;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.ui.view.FontTextView;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.NetUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.widget.media.IjkVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.fpv.media.player.IMediaPlayer;
import tv.danmaku.fpv.media.player.IjkMediaPlayer;

/**
 * fpv界面
 */
public class CHFPVFragment extends BaseFragment {

    public ImageView photoButton;
    public ImageView videoButton;
    public FontTextView titleView;
    public String title;

    public IjkVideoView videoView;

    /**
     * True from onResume until the prepared callback fires; the 5-second check in onResume reads
     * it.
     */
    public boolean active = false;
    public String rtspUrl = "rtsp://192.168.1.1:7070/webcam";
    /**
     * Set only from the record callback, never on a button press, so both the buttons and the
     * timer follow the state the player has confirmed.
     */
    public boolean recording = false;

    /**
     * The host's title view is kept in a field; initData remembers its text.
     */
    public static CHFPVFragment newInstance(FontTextView mTitleTextView) {
        CHFPVFragment fragment = new CHFPVFragment();
        // timerTask writes to this view without a null check, so a fragment built without a title
        // view cannot show the recording timer.
        fragment.titleView = mTitleTextView;
        return fragment;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot taps are ignored while a recording is in progress.
                if (!recording) {
                    // 照相
                    takeSnapshot(1);
                }
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 录像
                onRecordButtonClick();
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // 显示正在预览
                showPreparedHint();
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // 播放错误,重新预览
                restartPlayer();
                return true;
            }
        });

        videoView.setOnTookPictureListener(new IMediaPlayer.OnTookPictureListener() {
            @Override
            public void onTookPicture(IMediaPlayer mp, int type, String filePath) {
                // Type 1 is a successful capture, and its toast is suppressed during recording;
                // negative types are failures, and any other type is ignored.
                if (type == 1) {
                    if (!recording) {
                        Utils.showToast(R.string.snapshot_successful);
                    }
                } else if (type < 0) {
                    Utils.showToast(R.string.snapshot_failure);
                }
            }
        });

        videoView.setOnRecordVideoListener(new IMediaPlayer.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(IMediaPlayer mp, final int type, String filePath) {
                // Posted to the main looper so that flag changes, toasts and the timer start all
                // run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Negative means error, 0 means recording started (the only case that
                        // starts the timer), and any positive value means it stopped.
                        if (type < 0) {
                            recording = false;
                            showToast("录像发生错误");
                        } else if (type == 0){
                            recording = true;
                            Utils.showToast(R.string.start_video_recording);
                            Utils.getHandler().post(timerTask);
                        }else {
                            Utils.showToast(R.string.stop_video_recording);
                            recording = false;
                        }
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // 播放结束时停止并释放播放器
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            }
        });

        if (rtspUrl != null) {
            videoView.setVideoPath(rtspUrl);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (titleView != null) {
            title = titleView.getText().toString();
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();

        rootView = Utils.inflate(R.layout.ch_fragment_fpv);
        photoButton = rootView.findViewById(R.id.iv_photo);
        videoButton = rootView.findViewById(R.id.iv_video);
        photoButton.setBackgroundResource(R.drawable.photo_edu);
        videoButton.setBackgroundResource(R.drawable.video_edu);

        //初始化播放器
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = rootView.findViewById(R.id.video_view);
        videoView.setRtpJpegParsePacketMethod(2);
        videoView.setRender(2);
        videoView.setAspectRatio(3);

    }

    public final void showPreparedHint() {
        showToast("开始预览");
        // Clearing active stops the pending 5-second check from showing the network dialog.
        active = false;
    }

    public final void onRecordButtonClick() {
        if (recording) {
            // 结束录像
            videoView.stopRecordVideo();
        } else {
            // 开始录像
            String dir = getVideoDir();
            String fileName = createTimeStamp();
            try {
                // Before recording starts, a type-1 picture is saved in the video directory under
                // the same timestamp name; the video itself gets an ".avi" suffix.
                videoView.takePicture(dir, fileName, -1, -1, 1);
                videoView.startRecordVideo(dir, fileName + ".avi", -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int elapsedSeconds = 0;
    // 录像计时
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // For example, elapsedSeconds 125 gives minutes 2 and seconds 5, displayed as "02:05";
            // minutes above 60 are capped at 60.
            int minutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;

            if (minutes > 60) {
                minutes = 60;
            }

            String minutesStr = (minutes > 9 ? "" : "0") + minutes;
            String secondsStr = (seconds > 9 ? "" : "0") + seconds;

            titleView.setText(minutesStr + ":" + secondsStr);
            // The value is shown before it is incremented, so the first tick displays "00:00".
            elapsedSeconds += 1;

            // The first tick after recording ends puts the saved title back and resets the
            // counter, and it does not reschedule.
            if (!recording) {
                titleView.setText(title);
                elapsedSeconds = 0;
            } else {
                // The task keeps rescheduling itself one second apart while recording stays true.
                Utils.getHandler().postDelayed(timerTask, 1000);
            }
        }
    };

    public final void showToast(String msg) {
        Utils.showToast(msg);
    }

    public final void restartPlayer() {
        // Teardown goes onto the view's queue immediately and the restart is posted 500 ms later,
        // so release always comes before the new start.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            }
        });

        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setRender(2);
                videoView.setAspectRatio(3);
                videoView.setVideoPath(rtspUrl);
                videoView.start();
            }
        }, 500);
    }

    // 照相
    public final void takeSnapshot(int type) {
        String dir = getPhotoDir();
        String fileName = createTimeStamp();
        try {
            videoView.takePicture(dir, fileName, -1, -1, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getPhotoDir() {
        File mPhotoFile = Global.getWebcamImageDir();
        // The photo directory is created if it is missing; getVideoDir creates nothing.
        if (!mPhotoFile.exists()) {
            mPhotoFile.mkdirs();
        }
        return mPhotoFile.getAbsolutePath();
    }

    public static String getVideoDir() {
        return Global.getWebcamVideoDir().getAbsolutePath();
    }


    public static String createTimeStamp() {
        Date now = new Date();
        // Milliseconds are part of the pattern, so captures within the same second still get
        // different names.
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return sdf.format(now);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IjkMediaPlayer.native_profileEnd();
        // Clears the references to the host title view and its saved text when the fragment is
        // destroyed.
        titleView = null;
        title = null;
        active = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only requests the stop; the recording flag is cleared later by the record callback.
        if (recording) {
            videoView.stopRecordVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Render mode, aspect ratio and path are applied again before every start, because onStop
        // may have released the player.
        videoView.setRender(2);
        videoView.setAspectRatio(3);
        videoView.setVideoPath(rtspUrl);
        videoView.start();
        active = true;
        // 5秒后仍未开始预览则提示连接网络
        Utils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Still true after 5 seconds means the prepared callback never fired, so the
                // preview is assumed unreachable.
                if (active) {
                    // 网络提示框
                    DialogUtils.showSelectDialog(activity
                            , ResUtils.getString(R.string.not_wifi_connect)
                            , ResUtils.getString(R.string.cancel)
                            , ResUtils.getString(R.string.go_to_connect)
                            ,new DialogUtils.onSelectCallBack(){

                        @Override
                        public void onSelected(Dialog dialog, boolean isLeft) {
                            dialog.dismiss();
                            // Only the right-hand choice opens the Wi-Fi settings; either choice
                            // dismisses the dialog first.
                            if (!isLeft) {
                                // 跳转网络界面
                                NetUtils.openWifiSettings();
                            }
                        }
                    });
                }
            }
        }, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Without background play the player is fully stopped and released; otherwise it keeps
        // running in the background.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
    }
}
