/*
 * Hosts a block-programming web page in an embedded web view and connects it to native storage,
 * media and the robot link. Startup creates a background handler thread and a main handler, loads
 * the layout and installs the web clients. Once the page reports 100% while the upload overlay is
 * showing, the program named in the launching intent is either downloaded or read from the
 * database and handed to onWebContentLoaded. Page scripts call JsWebBlockInterface, which posts UI
 * work to the main thread and drives saving (icon picker, name dialog, saveProgram), uploading
 * (colour picker, confirmation, size check, presenter), sound playback, microphone level sampling
 * and sensor cache updates on the application object. State is shared through public fields such
 * as programName, mode, pendingPrompt and the player/recorder pair, and through the Global mode
 * and shortcut holders that are cleared on exit.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.presenter.CHVerticalBlockPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.control.edit.SelectModeIconActivity;
import com.robot.td.minirobot.ui.view.WaveView;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ProgroamUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.robot.td.minirobot.widget.tbs.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses can pass their own layout through the int constructor, but that layout must still
 * contain every view id bound below, because initView and the web clients use them directly.
 */
public class CHWebBlockActivity extends BaseActivity {

    /**
     * Page functions are invoked through callJsMethod with names such as window.FileHelper.Save,
     * window.uploadBlockCode and window.showBlockCode.
     */
    @BindView(R.id.tbsWebView)
    public X5WebView tbsWebView;
    @BindView(R.id.uploadTipText)
    TextView uploadTipText;

    /**
     * Its visibility also acts as a signal: onPageFinished loads the program only while this
     * overlay is visible and then hides it. Upload confirmation shows it again, and
     * sendProgramCode hides it when the code is rejected as too long.
     */
    @BindView(R.id.uploadTip)
    ConstraintLayout uploadTipView;

    @BindView(R.id.showMsg)
    FrameLayout showMsg;
    @BindView(R.id.showText)
    TextView showText;


    @BindView(R.id.showSensorText)
    TextView showSensorText;


    @BindView(R.id.extendReciver)
    TextView mExtendReciver;
    @BindView(R.id.showImage)
    SimpleDraweeView showImage;

    /**
     * A null name means the program has never been saved: onSaveCode then opens the name dialog,
     * and onUploadClicked asks the page to save first when the name is null or empty.
     */
    public String programName;
    /**
     * Filled from the stored mode in loadProgramFromIntent and written back into the mode by
     * saveProgram.
     */
    public String programCode;

    public String horizontalProgramCode;


    /**
     * True when the intent carried a non-empty DEFAULT_PROGRAM url; onSaveCode then refuses to
     * save and shows a tip, and Save As resets it to false.
     */
    public boolean isDefaultProgram;
    /**
     * Database record of the open program; when it is null, saveProgram builds a new record from
     * Global.getModeBean instead of updating this one.
     */
    public ModeBean mode;
    public EditText programNameEdit;
    /**
     * An icon counts as chosen when either programIcon or programIconStr is non-null; with both
     * null, onSaveCode opens the icon picker first.
     */
    public Integer programIcon;
    public String programIconStr;
    /**
     * 0 asks for a program name, 1 for text content and 2 for a variable name; the shared dialog's
     * confirm listener reads it at click time.
     */
    public int inputMode;
    public AlertDialog nameDialog;
    /**
     * mainHandler is bound to the thread that runs initEvent; workHandler runs on the "sub"
     * thread, whose looper onDestroy quits.
     */
    public Handler mainHandler;
    public Handler workHandler;
    public CHVerticalBlockPresenter presenter;
    public PopupWindow morePopup;
    public OptionsPickerView pickerView;
    /**
     * Recreated on every stopAllMedia call, after any previous timer has been cancelled.
     */
    public Timer timer = null;

    public MediaRecorder recorder;
    public MediaPlayer player;

    public String recordFileName = "recorderFile.mp4";
    public int layoutRes;  //加载布局

    /**
     * Stores the layout for initView; the no-argument constructor supplies the default block
     * layout.
     */
    public CHWebBlockActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public CHWebBlockActivity() {
        this(R.layout.ch_activity_web_block);
    }

    @Override
    public void initEvent() {

        HandlerThread workThread = new HandlerThread("sub");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        workThread.start();
        Looper looper = workThread.getLooper();
        workHandler = new Handler(looper);
        mainHandler = new Handler();

    }

    @Override
    public void initView() {
        // The views used on the next lines come from this layout, so it has to be set first.
        setContentView(layoutRes);
        setupWebViewClients();
        uploadTipText.setTextColor(ResUtils.getColor(R.color.white));
    }

    /**
     * Shows loading progress as a percentage in the overlay, and loads the program once the page
     * has fully finished.
     */
    public void setupWebViewClients() {
        tbsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                uploadTipText.setText(newProgress + "%");
            }
        });
        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // onPageFinished can fire more than once, so work happens only at full progress
                // and only while the overlay is still visible; hiding the overlay in the delayed
                // task stops a second load.
                if (view.getProgress() == 100) {
                    if (uploadTipView.getVisibility() == View.VISIBLE) {
                        // Runs 1500 ms later on the main handler, then resets the overlay text to
                        // the uploading message so later uploads show it instead of a percentage.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadProgramFromIntent();
                                uploadTipView.setVisibility(View.GONE);
                                uploadTipText.setText(R.string.Program_is_uploading);
                                LogUtils.error("---------onPageFinished");
                            }
                        }, 1500);
                    }
                }

            }
        });
        // This static switch turns on remote web content debugging for every web view in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
    }


    /**
     * Hook for subclasses. For a default program it receives the downloaded text URL-encoded; for
     * a database program it receives null, and the code fields have already been filled.
     */
    public void onWebContentLoaded(String content) {

    }

    /**
     * Reads the program named in the intent. Default programs are fetched over HTTP, saved ones
     * are read from the database. When there is no intent, no name, or no matching record, the
     * page is told to start loading empty.
     */
    public void loadProgramFromIntent() {

        Intent intent = getIntent();
        if (intent != null) {

            programName = intent.getStringExtra("program_name");
            String url = intent.getStringExtra("DEFAULT_PROGRAM");
            isDefaultProgram = url != null && url.length() > 0;
            programIconStr = intent.getStringExtra("program_icon");

            String timeIntent = intent.getStringExtra("Update_Time");

            if (programName != null) {
                if (isDefaultProgram) {
                    // The url and Update_Time extra go to the download helper; the early return
                    // below skips the final LoadingStart, so on failure the page is told to load
                    // on the main thread instead.
                    CHOkHttpHelper.getInstance().downloadProgram(url, timeIntent, new CHBaseCallback() {
                        @Override
                        public void onSuccess(final String content) {
                            // 将编码后的加号替换为 %20
                            try {
                                // URLEncoder uses form encoding, where a space becomes '+'.
                                // Replacing that gives percent-encoding, and a literal plus is
                                // already %2B, so it is not affected: "a b+c" becomes "a+b%2Bc"
                                // and then "a%20b%2Bc". If encoding throws, onWebContentLoaded is
                                // not called.
                                String encode = URLEncoder.encode(content.trim(), "UTF-8")
                                        .replaceAll("\\+", "%20");
                                onWebContentLoaded(encode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(IOException exception) {
                            mainHandler.post(() -> {
                                Utils.showToast(R.string.CheckInternet);
                                tbsWebView.callJsMethod("window.FileHelper.LoadingStart");
                            });
                        }
                    });
                    return;
                } else {
                    // Returns null when no saved program has that name, which falls through to the
                    // LoadingStart call below.
                    mode = DBUtils3_0.findModeByName(programName);

                    if (mode != null) {
                        programIcon = mode.getIcon();
                        programIconStr = mode.getIconStr();
                        programCode = mode.getProgram();
                        horizontalProgramCode = mode.getHorizontalProgram();
                        onWebContentLoaded(null);
                        return;
                    }

                }
            }
        }
        tbsWebView.callJsMethod("window.FileHelper.LoadingStart");
    }

    /**
     * A new program takes the Global mode bean, fills in the name, icon and both code fields,
     * renames every shortcut in the Global list to the program name, and writes both to the
     * database. An existing program only has its two code fields replaced, so its name and icon
     * stay as stored. The success toast shows in both cases.
     */
    public void saveProgram() {
        if (mode == null) {
            mode = Global.getModeBean();
            mode.setName(programName);
            mode.setIcon(programIcon);
            mode.setIconStr(programIconStr);
            mode.setProgram(programCode);
            mode.setHorizontalProgram(horizontalProgramCode);
            List<ShortcutBean> shortcutList = Global.getShortcutList();
            for (int i = 0; i < shortcutList.size(); i++) {
                ShortcutBean shortcutBean = shortcutList.get(i);
                shortcutBean.setName(programName);
            }

            DBUtils3_0.updateMode(mode);
            DBUtils3_0.updateShortcuts(shortcutList);
        } else {
            mode.setHorizontalProgram(horizontalProgramCode);
            mode.setProgram(programCode);
            DBUtils3_0.updateMode(mode);
        }
        Utils.showToast(R.string.save_success);

    }


    /**
     * One EditText and one dialog are created lazily and reused. The listeners read inputMode when
     * clicked, so they follow the most recent call. fileText prefills the field, and a mode
     * outside 0–2 keeps the previous hint.
     */
    public void showNameDialog(int mode, String fileText) {
        inputMode = mode;
        if (programNameEdit == null) {
            programNameEdit = (EditText) LayoutInflater.from(this).inflate(R.layout.dialog_program_name, null);
        }

        switch (inputMode) {
            case 0:
                programNameEdit.setHint(R.string.input_code_name);
                break;
            case 1:
                programNameEdit.setHint(R.string.input_content);
                break;
            case 2:
                programNameEdit.setHint(R.string.input_variable_name);
                break;
        }
        programNameEdit.setText(fileText);
        if (nameDialog == null) {


            nameDialog = new AlertDialog.Builder(this).setView(programNameEdit).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // AlertDialog buttons dismiss the dialog themselves, so a rejected name closes
                    // it too and the user has to save again.
                    switch (inputMode) {
                        case 0:
                            String trim = programNameEdit.getText().toString().trim();
                            ModeBean tempMode = DBUtils3_0.findModeByName(trim);
                            // A name already in the database only shows a toast, so an existing
                            // record is never overwritten under a new program.
                            if (tempMode == null) {  //数据库没有才保存
                                programName = trim;
                                saveProgram();
                            } else {
                                Utils.showToast(R.string.name_already_exists);
                            }
                            break;
                        case 1:
                            // Modes 1 and 2 answer a script prompt that is waiting for text; with
                            // no pending prompt, the input is dropped.
                            if (pendingPrompt != null) {
                                pendingPrompt.confirm("" + programNameEdit.getText().toString() + "");
                            }
                            break;
                        case 2:
                            if (pendingPrompt != null) {
                                pendingPrompt.confirm(programNameEdit.getText().toString());
                            }
                            break;
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling also cancels any pending prompt, so the page is not left waiting.
                    // setCancelable(false) below means back and outside taps cannot close the
                    // dialog without going through a button.
                    programNameEdit.setText(null);
                    nameDialog.dismiss();
                    if (pendingPrompt != null) {
                        pendingPrompt.cancel();
                    }
                }
            }).setCancelable(false).create();
        }
        nameDialog.show();
    }

    /**
     * Prompt result that the name dialog answers in modes 1 and 2; null means there is nothing to
     * answer.
     */
    public JsPromptResult pendingPrompt;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 0 is the icon selection started by onSaveCode. The string extra is
        // preferred, and the integer extra, defaulting to 0, is read only when the string is
        // absent.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                programIconStr = data.getStringExtra("program_icon");
                if (programIconStr == null) {
                    programIcon = data.getIntExtra("program_icon", 0);
                }

                //到了这里说明用户已经添加了图标
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //显示
                        showNameDialog(0, "");
                    }
                });
            }


        }
    }

    /**
     * Handles the more-menu items, then dismisses morePopup, so morePopup must be non-null here
     * whenever this is reached.
     */
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_saveAs:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Save As clears the program's identity and icon, so the page's save call
                        // lands in onSaveCode with no icon and no name. That leads to the icon
                        // picker and then the name dialog, which create a new record.
                        Global.clearModeBean();
                        Global.clearShortcutList();
                        mode = null;
                        programName = null;
                        programIcon = null;
                        programIconStr = null;
                        isDefaultProgram = false;
                        tbsWebView.callJsMethod("window.FileHelper.Save");
                    }
                });
                break;

            case R.id.item_code:
                showBlockCodeInWeb();
                break;
            case R.id.item_upload:
                onUploadClicked();
                break;
        }
        morePopup.dismiss();
    }

    /**
     * Needs a USB or Bluetooth connection; otherwise a permission check and scan start. An unnamed
     * program is saved through the page first. Otherwise a colour picker, built once, sets
     * selectedType from the chosen row, and a confirmation dialog shows the overlay and asks the
     * page for its code, which returns through onUploadBlockCode.
     */
    public void onUploadClicked() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MyApplication.getInstance().usbService.connected || BluetoothReciverService.getInstance(CHWebBlockActivity.this).connected) {
                    if (programName == null || programName.length() == 0) {
                        tbsWebView.callJsMethod("window.FileHelper.Save");
                    } else {
                        if (pickerView == null) {
                            pickerView = new OptionsPickerBuilder(CHWebBlockActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    //返回的分别是三个级别的选中位置
                                    selectedType = options1 + 1;
                                    DialogUtils.showSelectDialog(CHWebBlockActivity.this, ResUtils.getString(R.string.upload_the_program_to_SuperBot), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
                                        @Override
                                        public void onSelected(Dialog dialog, boolean positive) {
                                            // Proceeds when positive is false, the same test
                                            // onBack uses for its exit choice.
                                            if (!positive) {
                                                uploadTipView.setVisibility(View.VISIBLE);
                                                tbsWebView.callJsMethod("window.uploadBlockCode");
                                            }
                                        }
                                    });
                                }
                            }).setContentTextSize(16).setTitleText(ResUtils.getString(R.string.Offline_Index)).build();
                            pickerView.setPicker(Arrays.asList(offlineColorNames));
                        }
                        pickerView.show();
                    }
                } else {
                    BluetoothConnectDialogUtils.checkBlePermissionsAndScan(CHWebBlockActivity.this);
                }
            }
        });
    }

    /**
     * Ranges from 1 to 7 in the order of offlineColorNames and is passed to presenter.setProgram
     * on upload.
     */
    public int selectedType = 1;
    /**
     * These strings are resolved when the activity object is constructed, and their order fixes
     * which selectedType each picker row gives.
     */
    public String[] offlineColorNames = {
            ResUtils.getString(R.string.Offline_Red),
            ResUtils.getString(R.string.Offline_Orange),
            ResUtils.getString(R.string.Offline_Yellow),
            ResUtils.getString(R.string.Offline_Green),
            ResUtils.getString(R.string.Offline_Cyan),
            ResUtils.getString(R.string.Offline_Blue),
            ResUtils.getString(R.string.Offline_Purple)
    };

    /**
     * The page answers through onShowBlockCode with the text to display.
     */
    public void showBlockCodeInWeb() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tbsWebView.callJsMethod("window.showBlockCode");
            }
        });
    }

    /**
     * Empty here; subclasses build and show morePopup, which onClick and moreBtnOnClick dismiss.
     */
    public void showMoreMenu() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                stopAllMedia();
                Global.clearModeBean();
                Global.clearShortcutList();
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods called from page scripts. JavascriptInterface methods run on a background thread
     * rather than the UI thread, which is why most of them post their work through mainHandler or
     * runOnUiThread.
     */
    public class JsWebBlockInterface {

        /*通知native显示积木脚本*/
        @JavascriptInterface
        public void onShowBlockCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The code text is inflated into the mask dialog's container; since the dialog
                    // cannot be cancelled, the cancel icon is the only way to close it.
                    DialogUtils.showMaskDialog(CHWebBlockActivity.this, new DialogUtils.CallBack() {
                        @Override
                        public void onDialogReady(final Dialog dialog, ViewGroup container) {
                            View inflate = LayoutInflater.from(CHWebBlockActivity.this).inflate(R.layout.dialog_show_code, container);
                            View cancel = inflate.findViewById(R.id.iv_hint_cancle);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            TextView tv_code = inflate.findViewById(R.id.tv_code);
                            tv_code.setText(code);

                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });
        }


        /*返回上一层*/
        @JavascriptInterface
        public void onBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Confirms leaving; the exit branch stops media, finishes the activity and
                    // clears the Global holders, just as the back key does.
                    DialogUtils.showSelectDialog(CHWebBlockActivity.this
                            , ResUtils.getString(R.string.Quick_Scratch), ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.exit), new DialogUtils.onSelectCallBack() {
                        @Override
                        public void onSelected(Dialog dialog, boolean positive) {
                            if (!positive) {
                                stopAllMedia();
                                CHWebBlockActivity.this.finish();
                                Global.clearModeBean();
                                Global.clearShortcutList();
                            }
                        }
                    });
                }
            });
        }

        /*点击了'运行按钮'*/
        @JavascriptInterface
        public void runBtnOnClick() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Without a link, scanning starts instead; with one, microphone sampling
                    // starts through startRecordingSession, which itself does nothing while a
                    // recorder already exists.
                    if (!(MyApplication.getInstance().usbService.connected || BluetoothReciverService.getInstance(CHWebBlockActivity.this).connected)) {
                        BluetoothConnectDialogUtils.checkBlePermissionsAndScan(CHWebBlockActivity.this);
                    } else {
                        if (!MyApplication.getInstance().sensorTimes.containsKey("")) {
                            startRecordingSession();
                        }
                    }
                }
            });
        }

        /*点击了'停止按钮'*/
        @JavascriptInterface
        public void stopBtnOnClick() {
            // Unlike the other handlers, this runs stopAllMedia directly on the bridge thread
            // without posting.
            stopAllMedia();
        }


        /*点击了'更多按钮' */
        @JavascriptInterface
        public void moreBtnOnClick() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Toggles the menu: a visible popup is closed, otherwise showMoreMenu runs.
                    if (morePopup != null && morePopup.isShowing()) {
                        morePopup.dismiss();
                    } else {
                        showMoreMenu();
                    }
                }
            });
        }

        /*点击了'保存积木'*/
        @JavascriptInterface
        public void onSaveCode(String xmlCode) {
            // The xml is only logged here; what gets saved comes from programCode and
            // horizontalProgramCode. Order of checks: default programs are refused, a missing icon
            // opens the picker (whose result then opens the name dialog), a missing name opens the
            // name dialog, and otherwise saveProgram runs.
            if (isDefaultProgram) {
                DialogUtils.showResDialog(CHWebBlockActivity.this, R.string.DefaultProgramTip);
                return;
            }
            LogUtils.info("获得保存XML文件：" + xmlCode);
            if (programIcon == null && programIconStr == null) {
                Intent intent = new Intent(CHWebBlockActivity.this, SelectModeIconActivity.class);
                intent.putExtra("Select_Icon_Type", 1);
                startActivityForResult(intent, 0);
            } else {
                if (programName == null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNameDialog(0, "");
                        }
                    });

                } else {
                    saveProgram();
                }
            }
        }


        /*点击了'文本展示积木'*/
        @JavascriptInterface
        public void showText(String text) {
            final String dstText;
            if (text.startsWith("") && text.endsWith("")) {
                dstText = text.substring(1, text.length() - 1);
            } else {
                dstText = text;
            }
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text is shown at a fixed 60 sp inside the showMsg overlay, which is made
                    // visible here.
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                    showText.setText(dstText);
                    showMsg.setVisibility(View.VISIBLE);
                }
            });
        }


        /*开启了'控制'*/
        @JavascriptInterface
        public void onControlDataUpdate(byte[] data) {
            // Replaces whatever frame the application object held before with the array sent by
            // the page.
            MyApplication.getInstance().startFrameCopy = data;

        }

        /*请求数据*/
        @JavascriptInterface
        public void extendControl(String data) {
            // Expects a JSON object whose keys are decimal opcodes and whose values are arrays of
            // decimal numbers. Only opcodes whose hex form is already a sensorData key are cached
            // and flagged in sensorExtra. For {"16":["1","200"]}, opcode 16 gets {1, -56}, because
            // the casts wrap 200 and 300 would become 44. A non-numeric key or value throws
            // NumberFormatException and stops the loop.
            MyApplication myApplication = MyApplication.getInstance();
            JSONObject object = JSON.parseObject(data);
            Set<String> keySet = object.keySet();
            for (String key : keySet) {
                byte opCode = (byte) Integer.parseInt(key);
                String hex = CalculateUtils.toHex(opCode);
                if (myApplication.sensorData.containsKey(hex)) {
                    JSONArray temp = object.getJSONArray(key);
                    byte[] extraData = new byte[temp.size()];
                    for (int i = 0; i < temp.size(); i++) {
                        String s = temp.getString(i);
                        extraData[i] = (byte) Integer.parseInt(s);
                    }
                    myApplication.sensorCache.put(opCode, extraData);
                    myApplication.sensorExtra.put(opCode, Boolean.TRUE);
                }
            }


        }

        /*请求播放声音数据*/
        @JavascriptInterface
        public void playSound(String code) {
            // The code is resolved to a sound path by ProgroamUtils and played once without
            // looping.
            String dstPath = ProgroamUtils.getSoundUri(CHWebBlockActivity.this, code);
            playSoundFile(dstPath, false);
        }


        /*上传控制脚本*/
        @JavascriptInterface
        public void onUploadBlockCode(String data) {

            // The code requested by the upload confirmation arrives here and is checked and sent
            // by sendProgramCode.
            sendProgramCode(data);

        }


    }


    /**
     * Tick limit for the timer in stopAllMedia; the timer cancels itself once tickCount goes past
     * this value.
     */
    private static final int PAGE_TIME = 3;
    public int tickCount = 0;

    /**
     * An empty path is ignored. The player is created or reset, given the source and loop flag,
     * then prepared asynchronously, and preparedListener starts playback. If setDataSource failed,
     * prepareAsync throws IllegalStateException, which is caught, and playing is then left
     * unchanged.
     */
    public void playSoundFile(String soundPlayPath, boolean isLoop) {

        if (TextUtils.isEmpty(soundPlayPath)) return;
        preparePlayer();
        setPlayerSource(soundPlayPath);
        player.setLooping(isLoop);
        try {
            player.prepareAsync();
            playing = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only after recorder.start succeeds and cleared in stopRecording; startVolumeMeter keeps
     * reposting itself while it is true.
     */
    public boolean recording;

    /**
     * Works only when no recorder exists, so repeated run presses do not restart recording. It
     * starts recording without the wave meter and begins the updateVolumeLevel polling loop.
     */
    public void startRecordingSession() {
        if (recorder == null) {
            startRecording("", false);
            updateVolumeLevel();
        }
    }

    /**
     * Configures the recorder, deletes any old file and recreates it empty through getRecordFile,
     * then sets the output, prepares and starts. An IOException releases the recorder through
     * stopRecording and returns with recording still false. Only saveToFile true starts the wave
     * meter.
     */
    public void startRecording(String fname, boolean saveToFile) {
        //每次都检查是否为null
        prepareRecorder();

        try {
            //去删除
            File file = new File(getRecorderDir(), fname);
            if (file.exists())
                file.delete();
            //再去创建
            String path = getRecordFile(fname).getAbsolutePath();
            LogUtils.debug("path:" + path);

            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            LogUtils.debug("" + e.getMessage());
            e.printStackTrace();
            stopRecording();
            return;
        }
        recording = true;

        if (saveToFile) {
            startVolumeMeter();
        }
    }

    // 初始化Recorder
    private void prepareRecorder() {
        // Double-checked under the MediaRecorder class lock, the same lock stopRecording uses, so
        // creating and releasing the recorder cannot interleave.
        if (recorder == null) {
            synchronized (MediaRecorder.class) {
                if (recorder == null) {
                    recorder = new MediaRecorder();  // 创建录音对象，参数初始化
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频录制的音频源为麦克风
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 设置录制文件的输出格式
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频的编码格式
                }
            }
        }
    }


    /**
     * Delay in milliseconds between wave meter refreshes.
     */
    private static final int DURATION = 100;

    // 模拟声波效果
    private void startVolumeMeter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    int x = 0;

                    try {
                        float amplitude = recorder.getMaxAmplitude();
                        double ratio = (double) amplitude / amplitudeDivisor;
                        double db = 0; // assume min vol
                        if (ratio > 1) db = 18 * Math.log10(ratio);
                        x = (int) db;
                        waveView.setVolume(x);
                    } catch (Exception e) {
                        e.printStackTrace();
                        waveView.setVolume(0f);
                    }

                    mainHandler.postDelayed(this, DURATION);
                } else {
                    if (waveView != null)
                        waveView.setVolume(0f);
                }
            }
        });
    }


    public ImageView playButton;
    public ImageView recordButton;
    public ImageView stopButton;
    public WaveView waveView;
    public boolean playing;

    /**
     * A disabled button is drawn at half opacity; null buttons are skipped.
     */
    private void updateControlButtons(boolean play, boolean record, boolean stop) {
        if (playButton != null) {
            playButton.setEnabled(play);
            playButton.setAlpha(play ? 1f : 0.5f);

        }
        if (stopButton != null) {
            stopButton.setEnabled(record);
            stopButton.setAlpha(record ? 1f : 0.5f);

        }

        if (recordButton != null) {
            recordButton.setEnabled(stop);
            recordButton.setAlpha(stop ? 1f : 0.5f);
        }
    }


    /**
     * Starts playback once prepareAsync finishes, provided the player has not been released in the
     * meantime.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {
            if (player != null) {
                player.start();
            }
        }
    };

    /**
     * Resets the player to idle so the next setDataSource is valid, clears playing and re-enables
     * the controls.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (player != null) {
                player.reset();
                playing = false;
                updateControlButtons(true, true, false);
            }
        }
    };

    /**
     * The first call creates the player and attaches both listeners. Later calls stop any playback
     * and reset, because setDataSource is only allowed in the idle state.
     */
    private void preparePlayer() {
        if (player == null) {
            LogUtils.debug("");
            player = new MediaPlayer();

            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
        } else {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        }
    }

    private void setPlayerSource(String path) {
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a file from the recorder directory; a missing file gives a toast, and any failure is
     * only printed.
     */
    public void playRecording(String fName) {

        try {
            File file = new File(getRecorderDir(), fName);
            String path = file.getAbsolutePath();
            LogUtils.debug("准备播放的：" + path);
            if (file.exists()) {
                preparePlayer();
                player.setDataSource(path);
                player.prepareAsync();
                playing = true;
            } else {
                Utils.showToast(R.string.recording_not_exist);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Double-checked under the class lock. Listeners are cleared before stop, and stop can throw
     * if nothing was captured; each exception is logged and the recorder is still reset, released
     * and nulled. The null recorder lets startRecordingSession start again and ends the
     * updateVolumeLevel loop.
     */
    public void stopRecording() {

        if (recorder != null) {
            synchronized (MediaRecorder.class) {
                if (recorder != null) {
                    try {
                        recorder.setOnErrorListener(null);
                        recorder.setOnInfoListener(null);
                        recorder.setPreviewDisplay(null);
                        recorder.stop();
                    } catch (IllegalStateException e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    } catch (RuntimeException e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    } catch (Exception e) {
                        Log.i("Exception", Log.getStackTraceString(e));
                    }
                    recorder.reset();   // You can reuse the object by going back to setAudioSource() step
                    recorder.release(); // Now the object cannot be reused
                    recorder = null;
                    LogUtils.debug("");
                    recording = false;
                }

            }
        }

    }

    /**
     * Keeps the player object for reuse, unlike onDestroy, which releases it.
     */
    public void stopPlayback() {
        LogUtils.debug("");
        if (this.player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        }
        playing = false;
    }

    @Override
    public void onDestroy() {
        // Removes the pending amplitude sample first, then releases the recorder and player and
        // quits the background looper.
        handler.removeCallbacks(amplitudeRunnable);
        stopRecording();
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        if (workHandler != null) {
            workHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Stops playback and recording, then restarts a timer that ticks every 50 ms on its own thread
     * for a limited number of ticks.
     */
    public void stopAllMedia() {


        if (playing) {
            stopPlayback();
        }
        stopRecording();
        //停止抓取

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        this.tickCount = 0;
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starting from 0, the ticks at 0, 50, 100 and 150 ms raise tickCount to 4; the
                // tick at 200 ms sees 4 > 3 and cancels.
                if (CHWebBlockActivity.this.tickCount > PAGE_TIME) {
                    CHWebBlockActivity.this.timer.cancel();
                    CHWebBlockActivity.this.timer = null;
                    return;
                }
                CHWebBlockActivity.this.tickCount++;
                MyApplication myApplication = MyApplication.getInstance();
                byte[] codes = new byte[]{};
                for (byte code : codes) {
                    String hex = CalculateUtils.toHex(code);
                    if (myApplication.sensorData.containsKey(hex)) {
                        if (code == (byte) 0xA5
                                || code == (byte) 0x65
                                || code == (byte) 0x66) {
                            myApplication.sensorCache.put(code, new byte[]{});

                        } else if (code == (byte) 0xA4) {
                            myApplication.sensorCache.put(code, new byte[]{});
                        } else if (code == (byte) 0x60
                                || code == (byte) 0x61
                                || code == (byte) 0x62
                                || code == (byte) 0x63) {
                            myApplication.sensorCache.put(code, new byte[]{});
                        } else if (code == (byte) 0xB2) {
                            myApplication.sensorCache.put(code, new byte[]{});
                        } else if (code == (byte) 0x70
                                || code == (byte) 0x71
                                || code == (byte) 0x72
                                || code == (byte) 0x73) {
                            myApplication.sensorCache.put(code, new byte[]{});
                        } else {
                            myApplication.sensorCache.put(code, new byte[]{});
                        }
                        myApplication.sensorExtra.put(code, Boolean.TRUE);
                    }


                }

            }
        }, 0, 50);


    }

    /**
     * Creates the file empty if it is absent; a failure is only logged, and the File is returned
     * anyway.
     */
    private File getRecordFile(String path) {

        File file = new File(getRecorderDir(), path);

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

    private File getRecorderDir() {
        // Uses the app-specific external directory "recorder", creating it when it does not exist
        // yet.
        File dir = getExternalFilesDir("recorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Created when the activity object is constructed and bound to that thread's looper; it drives
     * amplitudeRunnable.
     */
    public final Handler handler = new Handler();
    public Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            updateVolumeLevel();
        }
    };
    /**
     * amplitudeDivisor is the amplitude at which the level starts rising above zero; sampleDelay
     * is the polling interval in milliseconds.
     */
    public int amplitudeDivisor = 600;
    public int sampleDelay = 50;

    /**
     * Returns without reposting once the recorder is null, which ends the loop. For example,
     * amplitude 60000 gives ratio 100 and 6 × log10(100) = 12, scaled by 10 to 120 for the special
     * scratch type. The value goes into the application's sensorData and sensorFlagG, and the next
     * sample is scheduled even after an exception.
     */
    private void updateVolumeLevel() {
        if (recorder == null) {
            return;
        }

        try {
            float amplitude = recorder.getMaxAmplitude();
            double ratio = (double) amplitude / amplitudeDivisor;
            double db = 0; // assume min vol
            if (ratio > 1) {
                db = 6 * Math.log10(ratio);
            }

            int showCount = Global.isSpecialScratchType() ? 10 : 1;
            int model = (int) (db * showCount);
            MyApplication.getInstance().sensorData.put("", new int[]{model});
            MyApplication.getInstance().sensorFlagG = model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(amplitudeRunnable, sampleDelay);
    }


    private void sendProgramCode(final String code) {
        // The byte length uses the platform default charset, and the same count decides the limit
        // below.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(ResUtils.getString(R.string.codeLength) + code.getBytes().length);
            }
        });

        // At most 10000 bytes are sent, so 10001 bytes shows the too-long dialog and hides the
        // upload overlay. Otherwise presenter, which must be set by then, receives the code with
        // the overlay, the chosen colour type and the program name.
        if (code.getBytes().length > 10000) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showTitleDialog(CHWebBlockActivity.this, ResUtils.getString(R.string.You_wrote_a_program_too_long));
                    uploadTipView.setVisibility(View.GONE);
                }
            });
            return;
        }

        presenter.setProgram(code, uploadTipView, selectedType, programName);
    }

}
