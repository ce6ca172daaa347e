/*
 * Hosts the vertical block-programming web page and links it to the app and the connected robot.
 * The page loads from the intent URL with a JavaScript bridge. Workspace code comes back through
 * onSaveCode into programCode, and loadFile sends code into window.FileHelper.Open, both when the
 * page loads and when a local broadcast delivers code. Bridge callbacks queue screen packets and
 * text on the presenter, play media and speech, and check practice programs. The menu adds
 * sharing, QR-code retrieval and a sensor ID editor that sends its command several times on a
 * timer, and onStop and onDestroy release the sharing, receiver, presenter and speech.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.presenter.CHVerticalBlockPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.NetUtils;
import com.robot.td.minirobot.utils.ProgroamUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.share.CHCodeShareClientUtil;
import com.robot.td.minirobot.utils.share.CHCodeShareServerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CHVerticalBlockActivity extends CHWebBlockActivity {

    /**
     * Practice program index taken from the hint_program intent extra. A value of -1 means no
     * practice task, and onRunCode then checks nothing.
     */
    public int selectedIndex = -1;
    public int pendingIndex = -1, lastIndex = -1;

    /**
     * Registered in initEvent for BROADCAST_ACTION and removed in onDestroy. It opens the MESSAGE
     * extra as the workspace and shows a success dialog.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                loadFile(intent.getStringExtra("MESSAGE"));
                DialogUtils.showTitleDialog(CHVerticalBlockActivity.this, ResUtils.getString(R.string.Take_succeed));
            }
        }
    };

    /**
     * These are parallel lists for the sensor ID picker. The label at each index is a key of
     * sensorGroups, and the option list at the same index holds that sensor's choices.
     */
    public ArrayList pickerLabels = new ArrayList(), pickerOptions = new ArrayList();

    @BindView(R.id.mask_layout)

    public RelativeLayout mMaskLayout;
    /**
     * The picker is built on first use and then reused. Its listener looks up pickerLabels, so
     * both lists must be refilled before every show.
     */
    public OptionsPickerView sensorIdPicker;

    public CHVerticalBlockActivity() {
        super(R.layout.ch_activity_vertical_block);
    }

    /**
     * 载入工作空间代码
     *
     * @param code 工作空间代码，为空时载入已保存的代码
     */
    @Override
    public void onWebContentLoaded(String code) {
        super.onWebContentLoaded(code);
        // 加载首页的工作空间
        if (code != null) {
            // An incoming code is taken only if no workspace is held yet, so saved work is never
            // replaced. With null, the held programCode is reopened, and loadFile ignores it if it
            // is null or empty.
            if (programCode == null) {
                programCode = code;
                loadFile(programCode);
            }
        } else {
            loadFile(programCode);
        }
    }

    @Override
    public void loadProgramFromIntent() {
        // The presenter is created before the inherited loading step so that it already exists
        // when that step runs. It is handed the sensor text view and the extension receiver.
        presenter = new CHVerticalBlockPresenter(this, showSensorText, mExtendReciver);
        super.loadProgramFromIntent();
    }

    @Override
    public void initEvent() {
        // The local broadcast receiver registered after this call is removed in onDestroy.
        super.initEvent();
        //注册本地广播
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("BROADCAST_ACTION"));
    }

    @Override
    public void initView() {
        super.initView();
        selectedIndex = getIntent().getIntExtra("hint_program", -1);

        // The bridge is added before loadUrl so the page can reach jsCallJavaInterface as soon as
        // its scripts run.
        tbsWebView.addJavascriptInterface(new JsInterface(), "jsCallJavaInterface");
        tbsWebView.loadUrl(getIntent().getStringExtra("Scratch_Url"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, the returned content Uri is queried and the title and file path are
        // read from the first row's video columns.
        if (requestCode == 2) {
            if (data == null) return;
            /**
             * 获取选中视频的标题和路径
             */
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            /** 数据库查询操作。
             * 第一个参数 uri：为要查询的数据库+表的名称。
             * 第二个参数 projection ： 要查询的列。
             * 第三个参数 selection ： 查询的条件，相当于SQL where。
             * 第四个参数 selectionArgs ： 查询条件的参数，相当于 ？。
             * 第五个参数 sortOrder ： 结果排序。
             */
            Cursor cursor = cr.query(uri, null, null, null, null);
            /** 将光标移动到第一行。  */
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String title = cursor.getString(cursor.
                            getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // The title is prefixed with the clapper emoji and used as the videoMap key.
                    // That same key is returned to the pending prompt, and playMovie later looks
                    // the path up with it.
                    title = "🎬" + title;
                    MyApplication.getInstance().videoMap.put(title, path);
                    pendingPrompt.confirm(title);
                }
                cursor.close();
            }
            //扫码
        } else if (requestCode == CHQRCodeScanActivity.resultCode) {
            if (data != null) {
                String content = data.getStringExtra("QR_CODE");
                // Only QR content starting with RobotMakeStart is accepted, and the 14-character
                // prefix is removed before the rest goes to the share client. Any other content
                // shows an error dialog.
                if(content.startsWith("RobotMakeStart")){
                    CHCodeShareClientUtil.showTipDialog(this, content.substring(14));
                }else{
                    DialogUtils.showResDialog(this, R.string.scanResultTipText);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_share:
                DialogUtils.showSelectDialog(this, ResUtils.getString(R.string.share_take),
                        ResUtils.getString(R.string.more_share),
                        ResUtils.getString(R.string.take),
                        new DialogUtils.onSelectCallBack() {
                            // Both choices require Wi-Fi. Any other network state shows a tip and
                            // does nothing more.
                            @Override
                            public void onSelected(Dialog dialog, boolean which) {
                                //判断wifi状态
                                if (NetUtils.getNetState() != NetUtils.NetState.NET_WIFI) {
                                    DialogUtils.showResDialog(CHVerticalBlockActivity.this, R.string.Wifi_tip);
                                    return;
                                }
                                // A true choice asks the page to share its blocks. A false choice
                                // requests the camera and opens the QR scanner, whose result comes
                                // back through onActivityResult.
                                if (which) {
                                    //分享
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tbsWebView.callJsMethod("window.shareBlock");
                                        }
                                    });
                                } else {
                                    //取码
                                    XXPermissions.with(CHVerticalBlockActivity.this)
                                            .permission(Manifest.permission.CAMERA)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onDenied(List<String> permissions, boolean all) {
                                                    Utils.showToast(R.string.no_permission);
                                                }

                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {

                                                    // The scanner opens only when every requested
                                                    // permission was granted.
                                                    if(all){
                                                        Intent intent = new Intent(CHVerticalBlockActivity.this, CHQRCodeScanActivity.class);
                                                        startActivityForResult(intent, CHQRCodeScanActivity.resultCode);
                                                    }

                                                }
                                            });

                                }
                            }
                        });
                break;

            case R.id.item_editID:
                // Without a USB or Bluetooth connection, the Bluetooth permission and scan flow
                // starts instead of the editor.
                if (!MyApplication.getInstance().usbService.connected && !BluetoothReciverService.getInstance(this).connected) {
                    BluetoothConnectDialogUtils.checkBlePermissionsAndScan(this);
                    break;
                }
                MyApplication application = MyApplication.getInstance();
                if (application.sensorGroups.size() <= 0) {
                    DialogUtils.showResDialog(this, R.string.No_Extend_Sensor);
                    break;
                }
                if (sensorIdPicker == null) {
                    sensorIdPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        //选择后发送修改ID指令
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The sensor may have disappeared between filling the list and
                            // choosing from it, so the key is checked again.
                            if (!application.sensorGroups.containsKey(pickerLabels.get(options1))) {
                                DialogUtils.showResDialog(CHVerticalBlockActivity.this, R.string.Device_Offline);
                                return;
                            }
                            String deviceName = (String) pickerLabels.get(options1);

                            // The current ID is the hex text between "(0x" and ")" in the label;
                            // for example, a label ending "(0x2A)" gives 0x2A. The new ID is the
                            // chosen entry of that sensor's array, also parsed as hex.
                            byte defaultId = (byte) Integer.parseInt(deviceName.substring(deviceName.indexOf("(0x") + 3, deviceName.indexOf(")")), 16);
                            byte modifiedId = (byte) Integer.parseInt(application.sensorGroups.get(deviceName)[option2], 16);
                            // The two IDs are followed by their bitwise complements between fixed
                            // leading and trailing bytes; for example, IDs 0x2A and 0x05 add 0xD5
                            // and 0xFA.
                            byte[] datas = {(byte) 0xff, (byte) 0xfe, 0x06, 0x01, 0x10, defaultId, modifiedId,
                                    (byte) (~defaultId), (byte) (~modifiedId), (byte) 0xfd, (byte) 0xfc};

                            // Any earlier send timer is cancelled first, so two edits never
                            // interleave their packets.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            timer = new Timer();
                            tickCount = 0;
                            // The timer fires every 50 ms starting at once. Ticks 0 to 3 each send
                            // the packet and the fifth tick cancels, so four copies go out over
                            // about 150 ms.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (tickCount > 3) {
                                        timer.cancel();
                                        timer = null;
                                        return;
                                    }
                                    tickCount++;
                                    BluetoothReciverService.getInstance(application.getApplicationContext()).sendData(datas);
                                }
                            }, 0, 50);
                        }
                    }).setContentTextSize(16).setTitleText(ResUtils.getString(R.string.more_editID) + "（" + ResUtils.getString(R.string.Modify_Origin) + " ==> " + ResUtils.getString(R.string.Modify_Option) + "）").build();
                }
                // The lists are cleared and refilled from sensorGroups on every open, so the
                // picker always matches the current sensors.
                pickerLabels.clear();
                pickerOptions.clear();

                //遍历扩展传感器，生成可选ID列表
                for (String key : application.sensorGroups.keySet()) {
                    pickerLabels.add(key);
                    ArrayList groups = new ArrayList();
                    String[] items = application.sensorGroups.get(key);
                    for (int i = 0; i < items.length; i++) {
                        // Debug mode shows each choice as its 1-based number followed by its hex
                        // ID, while normal mode shows only the number; for example, index 0 with
                        // ID 05 shows "1(0x05)" or "1".
                        if (Global.isDebugMode())
                            groups.add((i + 1) + "(0x" + items[i] + ")");
                        else
                            groups.add((i + 1) + "");
                    }
                    pickerOptions.add(groups);
                }
                sensorIdPicker.setPicker(pickerLabels, pickerOptions);
                sensorIdPicker.show();
                break;

        }
        // The inherited handler is called for every click, including the two cases handled above.
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.stop();

        // The receiver is nulled after it is unregistered, so it must not be registered again
        // later in this activity's life.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        messageReceiver = null;
        EasylearnAppPlugin.stopTts();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sharing runs only while the activity is visible, so both the server and the client are
        // stopped in onStop.
        CHCodeShareServerUtil.stopServer();
        CHCodeShareClientUtil.stopClient();
    }

    @OnClick({R.id.showMsg})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.showMsg:
                //点击后停止运行并隐藏提示层
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tbsWebView.callJsMethod("window.clickStopAllBtn");
                        showMsg.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    //显示所有的菜单，垂直屏
    @Override
    public void showMoreMenu() {
        super.showMoreMenu();
        // The popup is inflated and wired only once. Its items route back to onClick, and the ID
        // editor area is made visible only in this vertical screen.
        if (morePopup == null) {
            morePopup = new PopupWindow(this);
            morePopup.setFocusable(true);
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_more, null);
            contentView.findViewById(R.id.item_code).setOnClickListener(this);
            contentView.findViewById(R.id.item_saveAs).setOnClickListener(this);
            contentView.findViewById(R.id.item_share).setOnClickListener(this);
            contentView.findViewById(R.id.item_upload).setOnClickListener(this);
            contentView.findViewById(R.id.editIDArea).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.item_editID).setOnClickListener(this);

            morePopup.setContentView(contentView);
            morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setTouchable(true);
        }
        // The popup sits to the right of the sensor text and is lifted by 82% of the screen's
        // short side.
        morePopup.showAsDropDown(showSensorText, showSensorText.getWidth(), (int) (-Global.getRealShortSide() * 0.82));
    }

    @Override
    public void stopAllMedia() {
        super.stopAllMedia();
        // Speech is stopped on the UI thread, after the inherited media stop.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasylearnAppPlugin.stopTts();
            }
        });
    }



    public void loadFile(String code) {
        if (code == null || code.length() == 0) return;
        // Plain source is encoded as URL-safe Base64 without line breaks, and text already in
        // Base64 is passed through unchanged.
        if (!Global.isBase64(code)) {
            code = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        }
        //调用网页的工作空间打开方法
        LogUtils.error("-----------加载工作空间");
        try {
            tbsWebView.callJsMethod("window.FileHelper.Open", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class JsInterface extends CHWebBlockActivity.JsWebBlockInterface {

        @JavascriptInterface
        public void log(String message) {
            LogUtils.error(message);
        }

        @JavascriptInterface
        @Override
        public void onSaveCode(String code) {
            // The code is stored here so a later onWebContentLoaded(null) reopens the latest saved
            // workspace.
            programCode = code;
            super.onSaveCode(code);
        }


        @JavascriptInterface
        public void onRunCode(String code) {
            LogUtils.debug("获得代码：" + code);
                // The code is checked only in practice mode. A match with the sample for
                // selectedIndex unlocks checkpoint selectedIndex+2 once; for example, index 3 sets
                // practice_checkpoint_5. Indexes of 14 and above show the mission-complete toast
                // instead of unlocking anything.
                if (selectedIndex != -1) {
                    if (ProgroamUtils.isSampleCode(selectedIndex, code)) {
                        if (!SpUtils.getBoolean("practice_checkpoint_" + (selectedIndex + 2))) {
                            if (selectedIndex < 14) {
                                SpUtils.putBoolean("practice_checkpoint_" + (selectedIndex + 2), true);
                                Utils.showToast(R.string.unlock_a_model);
                            } else {
                                Utils.showToast(R.string.mission_complete);
                            }
                        }
                    } else {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(R.string.unlock_failed);
                            }
                        });
                    }
                }
        }

        @JavascriptInterface
        public void recording(String message) {
            playRecording(recordFileName);
        }

        @JavascriptInterface
        public void playMovie(String code) {
            // The key is the emoji-prefixed title stored in onActivityResult. An unknown key does
            // nothing, and a missing player is only logged.
            String filePath = (String) MyApplication.getInstance().videoMap.get(code);
            if (filePath == null) return;
            //调用系统自带的播放器
            Uri uri = Uri.parse(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            try {
                startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("出错了，可能没有默认的播放器！");
            }
        }

        @JavascriptInterface
        public void onScreenShow(final int x, final int y, String text, int r, int g, int b) {

            // The text is cut to 30 characters. Because getBytes can yield more bytes than
            // characters, the payload length follows the byte count.
            if (text.length() > 30)
                text = text.substring(0, 30);

            byte[] src = text.getBytes();
            byte[] newBytes = new byte[src.length + 12];

            newBytes[0] = (byte) 0xff;
            newBytes[1] = (byte) 0xf4;
            newBytes[2] = (byte) 0x11;
            // This byte is the text byte count plus 8, and the array is 12 bytes longer than the
            // text. Each of x and y is split into a high and a low byte, and r, g and b keep only
            // their low byte; for example, "Hi" at x=300 gives 14 bytes with byte 3 = 10, byte 4 =
            // 0x01 and byte 5 = 0x2C.
            newBytes[3] = (byte) (src.length + 8);
            newBytes[4] = (byte) (x >> 8);
            newBytes[5] = (byte) (x);
            newBytes[6] = (byte) (y >> 8);
            newBytes[7] = (byte) (y);
            newBytes[8] = (byte) (r);
            newBytes[9] = (byte) (g);
            newBytes[10] = (byte) (b);

            System.arraycopy(src, 0, newBytes, 11, src.length);

            // A packet whose hex form equals any packet already queued is dropped, so repeated
            // calls with the same arguments queue it only once.
            for (byte[] dp : presenter.pendingPackets) {
                if (dp.length == newBytes.length) {
                    if (CalculateUtils.toHex(dp).equals(CalculateUtils.toHex(newBytes))) {
                        return;
                    }
                }
            }
            presenter.pendingPackets.add(newBytes);
        }

        @JavascriptInterface
        public void onScreenFlush() {
            byte[] dp = {(byte) 0xff, (byte) 0xf4, (byte) 0x10, 0x0};
            //防止连续添加进相同的指令
            if (presenter.pendingPackets.size() > 0) {
                final byte[] de = presenter.pendingPackets.get(presenter.pendingPackets.size() - 1);
                if (CalculateUtils.toHex(de).equals(CalculateUtils.toHex(dp))) {
                    return;
                }
            }
            presenter.pendingPackets.add(dp);
        }

        @JavascriptInterface
        public void onShareBlock(final String code) {
            // The share dialog needs the UI thread, so it is posted through the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error("======" + code);
                    CHCodeShareServerUtil.showShareDialog(CHVerticalBlockActivity.this, code);
                }
            });
        }

        @JavascriptInterface
        public void playGamut(String note) {
            playSoundFile(ProgroamUtils.getGamutUri(CHVerticalBlockActivity.this, note), false);
        }

        @JavascriptInterface
        public void bgmStart(String fileId) {
            playSoundFile(ProgroamUtils.getMusicUri(CHVerticalBlockActivity.this, fileId), true);
        }

        @JavascriptInterface
        public void bgmEnd() {
            stopPlayback();
        }

        /**
         * 语音播报文本
         * @param message 要播报的文本
         */
        @JavascriptInterface
        public void say(final String message) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EasylearnAppPlugin.speakTts(message);
                }
            });
        }

        @JavascriptInterface
        public void getMicValue() {

        }

        /**
         * 比赛计分
         *
         * @param score1 左侧分数
         * @param score2 右侧分数
         */
        @JavascriptInterface
        public void showScore(final int score1, final int score2) {

            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The score is shown at 150 sp in the message overlay, which the tap handler
                    // hides again.
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 150);
                    showText.setText(score1 + " : " + score2);
                    showMsg.setVisibility(View.VISIBLE);
                }
            });
            return;
        }


        /**
         * 清屏回调，仅记录日志
         */
        @JavascriptInterface
        public void onScreenClear() {
            LogUtils.error("=====");

        }

        /**
         * 显示文本
         * @param message 要显示的文本
         */
        @JavascriptInterface
        public void displayText(String message) {
            // The text is only stored on the presenter with its flag raised; nothing is sent to
            // the robot from here.
            presenter.pendingCodeText = message;
            presenter.hasPendingCodeText = true;
        }

        /**
         * 显示符号
         * @param message 要显示的符号
         */
        @JavascriptInterface
        public void displaySymbol(String message) {
            // This is the same hand-off as displayText, but it uses the presenter's separate chunk
            // field and flag.
            presenter.pendingTextChunks = message;
            presenter.hasPendingTextChunks = true;
        }


    }


}
