/*
 * Hosts a block-programming web page in a web view and links it to native features: sound
 * playback, microphone recording, text display, code sharing and Bluetooth upload. The page calls
 * the methods of the inner BlockInterface, and the activity calls page functions through
 * callJsMethod (for example window.uploadBlockCode), so many actions are round trips: a native
 * menu asks the page for code, and the page answers through a BlockInterface callback. State is
 * shared through the MyApplication singleton (sensorData, sensorCache, sensorExtra,
 * startFrameCopy) and through the presenter. The presenter exists only once the page has finished
 * loading. initEvent must create mainHandler before the page's finish callback posts to it.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.presenter.WebBlockPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.view.CHNumberPicker;
import com.robot.td.minirobot.ui.view.WaveView;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.NetUtils;
import com.robot.td.minirobot.utils.ProgroamUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.share.CHCodeShareClientUtil;
import com.robot.td.minirobot.utils.share.CHCodeShareServerUtil;
import com.robot.td.minirobot.widget.tbs.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Owns one MediaPlayer and at most one MediaRecorder at a time, plus two loops on the main thread:
 * a wave-view meter and a microphone sampler. onDestroy and resetState tear both down.
 */
public class CHBlockActivity extends BaseActivity {

    /**
     * Its looper belongs to the HandlerThread started in initEvent, and onDestroy quits that
     * looper.
     */
    public Handler subHandler;
    @BindView(R.id.tv_reciver)
    public TextView mTvReciver;
    /**
     * Stays null until the delayed task in onPageFinished runs. displaySymbol, displayText and
     * uploadCode dereference it, so they depend on that task having run.
     */
    public WebBlockPresenter presenter; // 基本块
    @BindView(R.id.tbsWebView)
    public X5WebView tbsWebView;
    @BindView(R.id.uploadTip)
    ConstraintLayout uploadTipView;
    @BindView(R.id.uploadTipText)
    TextView uploadTipText;
    /**
     * Anchors the "more" popup and is passed to the presenter.
     */
    @BindView(R.id.showSensorText)
    TextView showSensorText;

    /**
     * Holds the last XML the page sent through onSaveCode, replacing any earlier value.
     */
    public String savedXml;//记录保存时的XML
    @BindView(R.id.np_web)
    public CHNumberPicker mNumberPicker;
    @BindView(R.id.number_picker_layout)
    public ConstraintLayout mNumberPickerLayout;
    @BindView(R.id.mask_layout)
    public RelativeLayout mMaskLayout;
    /**
     * Shows page text and scores. Tapping it stops all scripts on the page and hides it again.
     */
    @BindView(R.id.showText)
    TextView showText;
    /**
     * Completed with the number picker's value, as a string, when the confirm button is tapped.
     * Nothing is sent if it is null.
     */
    public JsPromptResult jsPromptResult;//选择数字的回调接口
    // 录音相关
    public byte[] controlFrame = {(byte) 0xFF, (byte) 0xFE, 9, 1, 4, 0, 0, 0, 0, 0, 0, 0, (byte) 0xFD, (byte) 0xFC};
    /**
     * The single player shared by recordings, sound effects, scales and background music, so
     * starting any sound stops the previous one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set to true right after prepareAsync, before playback has actually begun. stopPlaying and
     * the completion listener clear it.
     */
    public boolean isPlaying;
    /**
     * Set only after the recorder has started, and cleared in stopRecording. startVolumeMeter
     * keeps polling while it is true.
     */
    public boolean isRecording;
    public MediaRecorder mediaRecorder;
    /**
     * Playback starts here, after asynchronous preparation, so callers of prepareAsync do not call
     * start themselves.
     */
    public MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer arg0) {
            if (mediaPlayer != null) {
                mediaPlayer.start();// 开始播放
            }
        }
    };
    /**
     * Resets the player to idle so the next setDataSource works, then re-enables the record and
     * stop buttons and disables save. A looping player does not reach completion, so background
     * music stays marked as playing until it is stopped.
     */
    public MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                isPlaying = false;
                setButtonsEnabled(true, true, false);
            }
        }
    };
    /**
     * The file played when the page asks to play a recording. The microphone monitor writes to
     * micValue.mp4 instead, so it does not overwrite this file.
     */
    public String recordFileName = "recorderFile.mp4";
    // 接收数据的广播
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        // Registered in initEvent for the local action BROADCAST_ACTION. It loads the MESSAGE
        // extra into the workspace and then shows the success dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String data = intent.getStringExtra("MESSAGE");
            loadWorkspace(data);
            DialogUtils.showTitleDialog(CHBlockActivity.this, ResUtils.getString(R.string.Take_succeed));
        }
    };

    // 右上角分享、打开等
    public PopupWindow morePopup;
    /**
     * Record, stop and save controls. setButtonsEnabled skips any of them that is null.
     */
    public ImageView recordButton;
    public ImageView saveButton;
    public ImageView stopButton;
    public WaveView waveView;


    /**
     * Returns a player in the idle state with the prepared and completion listeners attached,
     * ready for setDataSource followed by prepareAsync.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            LogUtils.debug("播放初始化");
            // Created only once and then reused. The else branch stops a playing sound and resets
            // the player to the idle state, which setDataSource requires.
            mediaPlayer = new MediaPlayer();// 只能给MediaPlayer对象初始化一次
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();// 播放器复位,相当于重新实例化
        }
    }

    /**
     * The chrome client writes the load percentage into the overlay text. The page client finishes
     * setup once loading ends.
     */
    private void initWebView() {
        tbsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                uploadTipText.setText(newProgress + "%");
            }
        });

        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The presenter is built only when loading reports 100 and the overlay is still
                // visible. A later page finish, after the overlay has been hidden, does not create
                // another presenter.
                int progress = webView.getProgress();
                if (progress == 100 && uploadTipView.getVisibility() == View.VISIBLE) {
                    onUploadStarted();
                    // The presenter is created 1500 ms later on the main thread. The overlay text
                    // is then switched from percentages back to the uploading message so the
                    // overlay can be reused for uploads.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createPresenter();
                            uploadTipView.setVisibility(View.GONE);
                            uploadTipText.setText(R.string.Program_is_uploading);
                            LogUtils.error("---------onPageFinished");
                        }
                    }, 1500);
                }
            }
        });
        // The page address comes from the Scratch_Url intent extra.
        tbsWebView.loadUrl(getIntent().getStringExtra("Scratch_Url"));
    }

    /**
     * Stops and resets the player but keeps it for reuse. isPlaying is cleared even when no player
     * exists.
     */
    private void stopPlaying() {
        LogUtils.debug("停止播放");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();// 播放器复位,相当于重新实例化
        }
        isPlaying = false;
    }
    public Handler mainHandler;

    /**
     * Builds the popup once and reuses it; its four items are routed to onClick. The x offset
     * equals the anchor's width, so the popup starts at the anchor's right edge. The y offset
     * lifts it by 82% of the screen's short side: with a short side of 1080 px, (int)(-885.6)
     * gives -885.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            morePopup = new PopupWindow(this);
            morePopup.setFocusable(true);
            // 设置布局
            View rootView = LayoutInflater.from(this).inflate(R.layout.popup_window_more, null);
            rootView.findViewById(R.id.item_code).setOnClickListener(this);
            rootView.findViewById(R.id.item_saveAs).setOnClickListener(this);
            rootView.findViewById(R.id.item_share).setOnClickListener(this);
            rootView.findViewById(R.id.item_upload).setOnClickListener(this);
            morePopup.setContentView(rootView);
            morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setTouchable(true);
        }
        // 设置好参数之后再show
        morePopup.showAsDropDown(showSensorText, showSensorText.getWidth(), (int) (-Global.getRealShortSide() * 0.82));
    }

    /**
     * Returns the file inside the recorder directory, creating it empty if it is missing. If
     * creation fails, the error is logged and the File object is returned anyway.
     */
    public final File getRecordFile(String fileName) {
        File file = new File(getRecordDir(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("mylog", e.getMessage());
            }
        }
        return file;
    }

    /**
     * Uses the app-specific external files directory named recorder, creating it on first use.
     */
    public final File getRecordDir() {
        File file = getExternalFilesDir("recorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Does nothing while a recorder exists, so it cannot disturb a recording in progress. If
     * startRecording fails it releases the recorder, and updateMicLevel then sees null and does
     * not schedule itself.
     */
    public void startMicMonitor() {
        if (mediaRecorder == null) { // 没有在录音时进行
            startRecording("micValue.mp4", false);
            updateMicLevel();
        }
    }

    /**
     * Creates the recorder under the MediaRecorder.class lock that stopRecording also takes,
     * checking null both before and inside the lock.
     */
    public final void initRecorder() {
        if (mediaRecorder == null) {
            synchronized (MediaRecorder.class) {
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                    // MediaRecorder needs the audio source set before the output format and the
                    // encoder set after it. Output file, prepare and start are left to
                    // startRecording.
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }
            }
        }
    }


    /**
     * 加载工作空间
     *
     * @param data
     */
    public void loadWorkspace(String data) {
        // Null or empty data is ignored.
        if (data == null || data.length() == 0) {
            return;
        }
        String encoded = data;
        // Data that Global.isBase64 rejects is encoded as URL-safe Base64 without line breaks,
        // using the platform default charset. Data it accepts is passed through unchanged.
        if (!Global.isBase64(data)) { //base64
            encoded = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        try {
            LogUtils.error("-----------加载工作空间");
            // The page's window.FileHelper.Open receives the encoded workspace. Failures are
            // logged and swallowed.
            tbsWebView.callJsMethod("window.FileHelper.Open", encoded);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("加载异常：" + e.getMessage());
        }
    }


    /**
     * Gives the presenter the receive and sensor text views so it can update them directly.
     */
    public void createPresenter() {
        presenter = new WebBlockPresenter(this, mTvReciver, showSensorText);
    }

    public void playRecording(String fileName) {
        try {
            File file = new File(getRecordDir(), fileName);
            String path = file.getAbsolutePath();
            LogUtils.debug("准备播放的：" + path);
            // The file is not created here, so this branch is taken when nothing was recorded.
            if (file.exists()) {
                initPlayer();
                // If setDataSource throws, the catch below skips the isPlaying assignment, so the
                // flag stays false.
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();// 准备播放
                isPlaying = true;
            } else {
                Utils.showToast(R.string.recording_not_exist);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSaveAs() {

    }

    /**
     * new Handler() binds mainHandler to the looper of the thread running initEvent. initWebView's
     * finish callback and the bridge methods post to it.
     */
    @Override
    public void initEvent() {
        HandlerThread thread = new HandlerThread("sub");
        thread.start();
        Looper looper = thread.getLooper();
        subHandler = new Handler(looper);
        this.mainHandler = new Handler();
        // Pairs with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("BROADCAST_ACTION"));
    }

    @Override
    public void initView() {
        // The content view must exist before initWebView touches the web view.
        setContentView(R.layout.activity_web_block);
        initWebView();
    }

    public void showSaveSuccess() {
        Utils.showToast(R.string.save_success);
    }

    /**
     * Each disabled button is drawn at half opacity, and each enabled one at full opacity.
     */
    public final void setButtonsEnabled(boolean enableR, boolean enableS, boolean enableG) {
        // 录音 停止播放  保存文件
        if (recordButton != null) {
            recordButton.setEnabled(enableR);
            recordButton.setAlpha(enableR ? 1.0F : 0.5F);
        }

        if (stopButton != null) {
            stopButton.setEnabled(enableS);
            stopButton.setAlpha(enableS ? 1.0F : 0.5F);
        }

        if (saveButton != null) {
            saveButton.setEnabled(enableG);
            saveButton.setAlpha(enableG ? 1.0F : 0.5F);
        }

    }

    /**
     * An IOException is only printed and leaves the player idle. prepareAsync in playAudio then
     * throws IllegalStateException, which is caught there, so isPlaying stays false.
     */
    public final void setPlayerSource(String url) {
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 功能描述：录音时定时检测输入音量并更新波形显示
     */
    public final void startVolumeMeter() {
        // Samples the recorder every 100 ms on the main thread while isRecording is true. Once it
        // turns false, the wave view is zeroed and the loop ends.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    double level = 0.0D;
                    try {
                        // getMaxAmplitude reports the peak since its last call, divided by
                        // referenceAmplitude. A peak of 6000 gives amp 10, so level = 18 ×
                        // log10(10) = 18. Any peak at or below 600 leaves level at 0.
                        double amp = mediaRecorder.getMaxAmplitude() / ((double) referenceAmplitude);

                        if (amp > 1.0D) {
                            level = 18.0D * Math.log10(amp);
                        }
                        waveView.setVolume((int) level);
                    } catch (Exception e) {
                        e.printStackTrace();
                        waveView.setVolume(0.0F);
                    }
                    mainHandler.postDelayed(this, 100);
                } else {
                    if (waveView != null) {
                        waveView.setVolume(0.0F);
                    }
                }
            }
        });

    }

    /**
     * Divisor shared by the wave meter and the microphone sampler. Peaks at or below it count as
     * silence.
     */
    public int referenceAmplitude = 600; // 分贝系数

    public void onUploadStarted() {

    }

    /**
     * Handles the QR scan started from the share menu. Only results that begin with the marker are
     * treated as shared code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHQRCodeScanActivity.resultCode && data != null) {
            String qrRet = data.getStringExtra("QR_CODE");
            if (qrRet.startsWith("RobotMakeStart")) {
                // The marker RobotMakeStart is 14 characters long, so RobotMakeStartXYZ yields
                // XYZ.
                String substring = qrRet.substring(14);
                CHCodeShareClientUtil.showTipDialog(this, substring);
            } else {
                DialogUtils.showResDialog(this, R.string.scanResultTipText);
            }
        }
    }

    /**
     * Menu items trigger page round trips. Show code leads to onShowBlockCode, share leads to
     * onShareBlock or the QR scan, and upload leads to onUploadBlockCode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.item_code:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tbsWebView.callJsMethod("window.showBlockCode");
                    }
                });
                break;
            case R.id.item_saveAs:
                onSaveAs();
                break;
            case R.id.item_share:
                DialogUtils.showSelectDialog(this, ResUtils.getString(R.string.share_take), ResUtils.getString(R.string.more_share),
                        ResUtils.getString(R.string.take), new DialogUtils.onSelectCallBack() {
                            @Override
                            public void onSelected(Dialog dialog, boolean isLeft) {
                                // Both share choices need Wi-Fi. Without it, a tip dialog is shown
                                // and nothing else happens.
                                if (NetUtils.getNetState() != NetUtils.NetState.NET_WIFI) {

                                    DialogUtils.showResDialog(CHBlockActivity.this, R.string.Wifi_tip);
                                    return;
                                }
                                if (isLeft) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tbsWebView.callJsMethod("window.shareBlock");
                                        }
                                    });

                                } else {
                                    // Opens the scanner only when the camera permission is fully
                                    // granted. A partial or denied grant shows the no-permission
                                    // toast.
                                    XXPermissions.with(CHBlockActivity.this)
                                            .permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                            Utils.showToast(R.string.no_permission);
                                        }

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                Intent intent = new Intent(CHBlockActivity.this, CHQRCodeScanActivity.class);
                                                startActivityForResult(intent, CHQRCodeScanActivity.resultCode);
                                            } else {
                                                Utils.showToast(R.string.no_permission);
                                            }
                                        }
                                    });

                                }
                            }
                        });
                break;
            case R.id.item_upload:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Upload needs a Bluetooth connection first; without one, the permission
                        // and scan flow starts instead.
                        boolean isConn = BluetoothReciverService.getInstance(CHBlockActivity.this).connected;
                        if (!isConn) {
                            BluetoothConnectDialogUtils.checkBlePermissionsAndScan(CHBlockActivity.this);
                            return;
                        }
                        // A connected kit that fails the application's flagChecked test gets the
                        // unsupported-suite dialog and no upload.
                        if (!MyApplication.getInstance().flagChecked) {
                            DialogUtils.showTitleDialog(CHBlockActivity.this, ResUtils.getString(R.string.the_suite_does_not_support));
                            return;
                        }
                        DialogUtils.showSelectDialog(CHBlockActivity.this, ResUtils.getString(R.string.upload_the_program_to_SuperBot),
                                ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
                                    @Override
                                    public void onSelected(Dialog dialog, boolean isLeft) {
                                        // Only the non-left choice uploads. The overlay is shown
                                        // before the page is asked for code, so uploadCode and the
                                        // presenter can hide it later.
                                        if (!isLeft) {
                                            uploadTipView.setVisibility(View.VISIBLE);
                                            tbsWebView.callJsMethod("window.uploadBlockCode");
                                        }
                                    }
                                });
                    }
                });
                break;
        }

        // Runs after every click routed here, including a click that matches no case.
        morePopup.dismiss();
    }


    /**
     * Stops the presenter, then the microphone loop, recorder, player, worker looper and receiver,
     * and finally speech, before calling the superclass.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }
        // The pending mic sample is removed before stopRecording, so no sample runs against a
        // recorder being released.
        micHandler.removeCallbacks(micRunnable);
        stopRecording();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        if (subHandler != null) {
            subHandler.getLooper().quit();
        }
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver);
        // Nulled after unregistering, so the activity no longer holds the receiver.
        receiver = null;
        EasylearnAppPlugin.stopTts();
        super.onDestroy();
    }

    /**
     * Back key cleanup matches the exit path in onBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetState();
            Global.clearModeBean();//移除这个bean
            Global.clearShortcutList();//清空保存的快捷窗口指令
        }
        // The key is still passed to the superclass, so normal back handling continues after the
        // cleanup.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code-share networking stops whenever the activity is no longer visible, not just when it is
     * destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        CHCodeShareServerUtil.stopServer();
        CHCodeShareClientUtil.stopClient();
    }

    @OnClick({R.id.bv_np_confirm, R.id.showText})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bv_np_confirm:
                // Hides the picker and its mask before answering the page's prompt.
                Utils.setVisibility(View.INVISIBLE, mNumberPickerLayout, mMaskLayout);
                int value = mNumberPicker.getValue();
                if (jsPromptResult != null) {
                    jsPromptResult.confirm(value + "");// 确认选择
                }
                break;
            // Hides the overlay and asks the page to stop all scripts, both on the UI thread.
            case R.id.showText:
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tbsWebView.callJsMethod("window.clickStopAllBtn");
                        showText.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    /**
     * A null or empty url is ignored. looping is true only for background music.
     */
    public void playAudio(String url, boolean looping) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Stops whatever is currently playing, because every sound shares this one player.
        initPlayer();
        setPlayerSource(url);
        mediaPlayer.setLooping(looping);
        try {
            mediaPlayer.prepareAsync();
            isPlaying = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the recorder and sets isRecording. When showVolume is true, it also starts the
     * wave-view meter.
     */
    public void startRecording(String fileName, boolean showVolume) {
        initRecorder();
        try {
            // 删除旧的录音文件后重新创建
            File file = new File(getRecordDir(), fileName);
            // The old file is deleted so getRecordFile creates a fresh empty one for the recorder.
            if (file.exists()) {
                file.delete();
            }
            String path = getRecordFile(fileName).getAbsolutePath();
            LogUtils.debug("path:" + path);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            LogUtils.debug("录音异常:" + e.getMessage());
            e.printStackTrace();
            // An IOException releases the recorder and returns without setting isRecording. The
            // next initRecorder then builds a new recorder.
            stopRecording();
            return;
        }
        isRecording = true;
        if (showVolume) {
            startVolumeMeter();
        }
    }

    /**
     * Calling it with no recorder does nothing. Otherwise it stops, resets and releases the
     * recorder under the same lock as initRecorder.
     */
    public void stopRecording() {
        if (mediaRecorder != null) {
            synchronized (MediaRecorder.class) {
                if (mediaRecorder != null) {
                    try {
                        // Listeners are removed before stop so that no callbacks fire during
                        // teardown.
                        mediaRecorder.setOnErrorListener(null);
                        mediaRecorder.setOnInfoListener(null);
                        mediaRecorder.setPreviewDisplay(null);
                        // stop throws a RuntimeException when no valid audio was captured. The
                        // catches below let reset and release still run.
                        mediaRecorder.stop();
                    } catch (IllegalStateException e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    } catch (RuntimeException e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    } catch (Exception e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    }
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    LogUtils.debug("录音停止！");
                    isRecording = false;
                }
            }
        }
    }

    /**
     * 清空控制数据，停止播放、录音和语音
     */
    public void resetState() {
        // Stops the page's control output, sound, recording and speech. The page's stop button and
        // both exit paths call it.
        MyApplication application = MyApplication.getInstance();
        byte[] frame = application.startFrameCopy;
        // With sampleCount 3, bytes 7 through 13 of the frame are cleared.
        int index = application.sampleCount;
        // Zeroes bytes sampleCount+4 through sampleCount+10 of the shared frame. Whatever array
        // onControlDataUpdate stored must therefore be at least sampleCount+11 long.
        frame[index + 10] = 0;
        frame[index + 9] = 0;
        frame[index + 8] = 0;
        frame[index + 7] = 0;
        frame[index + 6] = 0;
        frame[index + 5] = 0;
        frame[index + 4] = 0;
        // stopRecording also ends the microphone loop, because updateMicLevel stops rescheduling
        // once the recorder field is null.
        if (isPlaying) {
            stopPlaying();
        }
        stopRecording();
        // Speech is stopped on the UI thread, because this method is also called from the page
        // bridge.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasylearnAppPlugin.stopTts();
            }
        });
        // Queues a zeroed two-byte value for key (byte) -89 and marks it as extra data. This is
        // the same slot extendControl fills for the key "167".
        application.sensorCache.put((byte) -89, new byte[]{0, 0});
        application.sensorExtra.put((byte) -89, Boolean.TRUE);
    }

    /**
     * web接口
     */
    public class BlockInterface {

        /**
         * 点击运行时触发 对应的是绿旗 开始运行
         */
        @JavascriptInterface
        public void runBtnOnClick() {
            // Without a connection, it starts the Bluetooth permission and scan flow. With one, it
            // starts microphone sampling unless sensorTimes already has an A2 entry.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean ch = BluetoothReciverService.getInstance(CHBlockActivity.this).connected;
                    if (!ch) {
                        BluetoothConnectDialogUtils.checkBlePermissionsAndScan(CHBlockActivity.this);
                    } else {
                        if (!MyApplication.getInstance().sensorTimes.containsKey("A2")) { // 没传被动发送才能执行
                            startMicMonitor();
                        }
                    }
                }
            });
        }

        /**
         * 点击停止时触发 对应web界面的停止播放
         */
        @JavascriptInterface
        public void stopBtnOnClick() {
            // Resets playback, recording and control bytes without leaving the page.
            resetState();
        }

        /**
         * 返回时触发
         */
        @JavascriptInterface
        public void onBack() {
            // Asks for confirmation on the UI thread. Only the non-left choice resets state,
            // finishes the activity and clears the global mode data.
            CHBlockActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showSelectDialog(CHBlockActivity.this, ResUtils.getString(R.string.Quick_Scratch),
                            ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.exit), new DialogUtils.onSelectCallBack() {
                                @Override
                                public void onSelected(Dialog dialog, boolean isLeft) {
                                    if (!isLeft) {
                                        resetState();
                                        finish();
                                        Global.clearModeBean();//移除这个bean
                                        Global.clearShortcutList();//清空保存的快捷窗口指令
                                    }
                                }
                            });

                }
            });
        }

        /**
         * 保存代码的回调
         */
        @JavascriptInterface
        public void onSaveCode(String xml) {
            // Keeps only the latest XML the page saved.
            savedXml = xml;
            LogUtils.info("获得保存XML文件：" + savedXml);
        }

        /**
         * 打开更多界面
         */
        @JavascriptInterface
        public void moreBtnOnClick() {
            // 已显示则关闭，否则打开更多界面
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Toggles the popup: a showing popup is dismissed, and otherwise it is built
                    // if needed and shown.
                    if (morePopup != null && morePopup.isShowing()) {
                        morePopup.dismiss();
                    } else {
                        showMorePopup();
                    }

                }
            });

        }

        /**
         * 播放录音
         */
        @JavascriptInterface
        public void recording(String data) {
            // Plays the file named by recordFileName from the recorder directory.
            playRecording(recordFileName);
        }

        /**
         * 播放音效
         */
        @JavascriptInterface
        public void playSound(String data) {
            // ProgroamUtils maps the sound name to a playable URI. playAudio ignores an empty
            // result.
            playAudio(ProgroamUtils.getSoundUri(CHBlockActivity.this, data), false);
        }

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void playMovie(String data) {
            // The name is looked up in the application's deviceMap, and unknown names do nothing.
            // If no app can view video, the launch exception is caught and logged.
            String path = MyApplication.getInstance().deviceMap.get(data);
            if (path == null) {
                return;
            }
            Uri ab = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(ab, "video/*");
            try {
                startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("出错了，可能没有默认的播放器！");
            }
        }

        /**
         * 展示文字
         */
        @JavascriptInterface
        public void showText(String data) {
            final String text;
            // Strips one pair of curly double quotes, but only when both are present. “hi” becomes
            // hi, while “hi stays unchanged.
            if (data.startsWith("“") && data.endsWith("”")) {
                text = data.substring(1, data.length() - 1);
            } else {
                text = data;
            }
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Text is shown at 60 sp, while scores use 150 sp.
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                    showText.setText(text);
                    showText.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * 播放音阶
         */
        @JavascriptInterface
        public void playGamut(String data) {
            // Scale notes play once through the shared player.
            playAudio(ProgroamUtils.getGamutUri(CHBlockActivity.this, data), false);
        }

        /**
         * 开始循环播放BGM
         */
        @JavascriptInterface
        public void bgmStart(String data) {
            // Background music loops until bgmEnd, resetState or another sound stops the shared
            // player.
            playAudio(ProgroamUtils.getMusicUri(CHBlockActivity.this, data), true);
        }

        /**
         * 停止BGM播放
         */
        @JavascriptInterface
        public void bgmEnd() {
            // Stops whatever the shared player is playing, not only background music.
            stopPlaying();
        }

        /**
         * 写入扩展控制数据
         */
        @JavascriptInterface
        public void extendControl(String data) {
            // The argument is a JSON object whose keys are decimal byte codes and whose values are
            // arrays of numeric strings.
            MyApplication application = MyApplication.getInstance();
            JSONObject jsonObject = JSON.parseObject(data);
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                // The key is parsed as an int and narrowed to a byte, so "167" becomes -89.
                byte b = (byte) Integer.parseInt(key);
                // Entries are written only for keys whose hex form already exists in sensorData.
                // Other keys are skipped.
                if (application.sensorData.containsKey(CalculateUtils.toHex(b))) {
                    JSONArray array = jsonObject.getJSONArray(key);
                    byte[] value = new byte[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is narrowed to a byte, so "300" is stored as 44.
                        value[i] = (byte) Integer.parseInt(array.getString(i));
                    }
                    // The cached bytes and the extra flag are stored under the same byte key.
                    application.sensorCache.put(b, value);
                    application.sensorExtra.put(b, true);
                }
            }

        }

        /**
         * 显示比分
         */
        @JavascriptInterface
        public void showScore(int leftScore, int rightScore) {
            // Shows the two scores separated by a colon, such as 3 : 1, at 150 sp.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 150);
                    showText.setText(leftScore + " : " + rightScore);
                    showText.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * 获取麦克风音量值（未使用到）
         */
        @JavascriptInterface
        public void getMicValue() {
        }

        /**
         * 显示符号图形
         */
        @JavascriptInterface
        public void displaySymbol(String arrays) {
            // Hands the symbol data to the presenter and raises its pending flag. Requires the
            // presenter to exist.
            presenter.pendingTextChunks = arrays;
            presenter.hasPendingTextChunks = true;
        }

        /**
         * 显示文字
         */
        @JavascriptInterface
        public void displayText(String text) {
            // Same hand-off for text: the value is set before its pending flag.
            presenter.pendingCodeText = text;
            presenter.hasPendingCodeText = true;
        }

        /**
         * 分享代码的回调
         */
        @JavascriptInterface
        public void onShareBlock(final String xml) {
            // Shows the share-server dialog with the XML the page returned for window.shareBlock.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error("======" + xml);
                    CHCodeShareServerUtil.showShareDialog(CHBlockActivity.this, xml);
                }
            });
        }

        /**
         * 显示代码
         */
        @JavascriptInterface
        public void onShowBlockCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the code returned for window.showBlockCode in a mask dialog.
                    DialogUtils.showMaskDialog(CHBlockActivity.this, new DialogUtils.CallBack() {
                        @Override
                        public void onDialogReady(Dialog dialog, ViewGroup layout) {
                            View view = LayoutInflater.from(CHBlockActivity.this).inflate(R.layout.dialog_show_code, layout);
                            view.findViewById(R.id.iv_hint_cancle).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
                            tv_code.setText(code);
                            // The dialog is not cancelable, so only the cancel icon closes it.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });
        }

        /**
         * 上传代码回调
         */
        @JavascriptInterface
        public void onUploadBlockCode(final String code) {
            // Receives the code requested by the upload menu item.
            uploadCode(code);
        }

        /**
         * 主动发送获取到的数据
         */
        @JavascriptInterface
        public void onControlDataUpdate(byte[] datas) {
            // Replaces the application's frame reference with the page's array, and ignores null.
            // resetState later writes into whatever array is stored here.
            if (datas != null) {
                MyApplication.getInstance().startFrameCopy = datas;
            }
        }

        /**
         * Speech runs on the UI thread, and stopTts in resetState and onDestroy ends it.
         */
        @JavascriptInterface
        public void say(String text) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EasylearnAppPlugin.speakTts(text);
                }
            });

        }
    }


    /**
     * Created during field initialization, on the thread that constructs the activity.
     */
    public final Handler micHandler = new Handler();
    /**
     * Each run takes one sample, and updateMicLevel reposts this same runnable, which onDestroy
     * removes.
     */
    public Runnable micRunnable = new Runnable() {
        @Override
        public void run() {
            updateMicLevel();
        }
    };
    /**
     * Delay in milliseconds between microphone samples.
     */
    public int micInterval = 50; // 毫秒

    /**
     * 更新麦克风数值，并且定时重复
     */
    public final void updateMicLevel() {
        // A local copy keeps the null check and the amplitude read on the same recorder, even if
        // stopRecording clears the field in between.
        MediaRecorder mr = mediaRecorder;
        if (mr != null) {

            try {
                // A peak of 60000 gives amp 100, so level = 6 × log10(100) = 12. Peaks at or below
                // 600 give 0.
                double amp = mr.getMaxAmplitude() / ((double) referenceAmplitude);
                double level = 0.0D;
                if (amp > 1.0D) {
                    level = 6.0D * Math.log10(amp);
                }
                // Special Scratch types scale the level by 10, so 12 becomes 120. The int cast
                // drops any fraction.
                int i = Global.isSpecialScratchType() ? 10 : 1;
                int value = (int) (level * i);
                // The value is published as sensor A2 and as sensorFlagG.
                MyApplication.getInstance().sensorData.put("A2", new int[]{value});
                MyApplication.getInstance().sensorFlagG = value;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop reschedules only while a recorder exists. An exception is printed and
            // sampling continues.
            micHandler.postDelayed(micRunnable, micInterval);
        }

    }


    /**
     * 上传代码
     */
    public final void uploadCode(final String code) {
        // The length toast is posted to the UI thread. The size check below runs on the calling
        // thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(ResUtils.getString(R.string.codeLength) + code.getBytes().length);
            }
        });

        // The byte count uses the platform default charset. 2600 bytes is accepted, 2601 is
        // rejected, and a rejected upload also hides the overlay.
        if (code.getBytes().length > 2600) { // 超过这个值不处理
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showTitleDialog(CHBlockActivity.this, ResUtils.getString(R.string.You_wrote_a_program_too_long));
                    uploadTipView.setVisibility(View.GONE);
                }
            });
            return;
        }
        // The presenter receives the overlay along with the code and takes over the rest of the
        // upload.
        presenter.setProgram(code, uploadTipView);

    }

}
