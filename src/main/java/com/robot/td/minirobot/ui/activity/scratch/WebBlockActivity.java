/*
 * Runs the block-programming screen on top of CHBlockActivity and chooses at start which workspace
 * to load: a default program fetched over the network, a saved program looked up by name in the
 * local database, or the sample for a practice checkpoint. A save starts when the page calls
 * onSaveCode, then passes through icon selection (answered in onActivityResult) and the name
 * dialog, and ends in showSaveSuccess, which writes the program and its shortcuts. The fields
 * programName, programIcon, programIconPath, program and defaultProgram describe the current
 * program and are shared across these steps; onSaveAs clears them so the next save creates a new
 * record. In practice mode the run button checks the blocks against a sample instead of running
 * them.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.ui.activity.control.edit.SelectModeIconActivity;
import com.robot.td.minirobot.ui.view.CHShowSensorTipsDialog;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ProgroamUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.robot.td.minirobot.widget.tbs.X5WebView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class WebBlockActivity extends CHBlockActivity {

    @BindView(R.id.tipWebView)
    public X5WebView tipWebView;
    @BindView(R.id.unfoldBtn)
    public ImageView mUnfoldBtn;
    @BindView(R.id.practiceComplete)
    public ImageView mPracticeComplete;

    // 闯关模式的题目，默认-1，表示非闯关模式
    public int practiceCheckpoint = -1;

    public EditText nameInput;

    public String programName;
    public String programIconPath;
    public Integer programIcon;
    public AlertDialog nameDialog;
    /**
     * True when the intent carried a non-empty DEFAULT_PROGRAM name; such programs are not saved,
     * and onSaveCode shows a tip instead.
     */
    public boolean defaultProgram;
    /**
     * The database record being edited; null means the next save builds a new record from
     * Global.getModeBean().
     */
    public ModeBean program;

    /**
     * Which input the shared name dialog is serving (0 program name, 1 text, 2 variable); the
     * confirm button reads it at click time, so the dialog built once still follows the latest
     * request.
     */
    public int dialogType;

    public WebBlockActivity() {
        super();
    }

    /**
     * 闯关模式 - 学习完成
     */
    public final void showPracticeComplete() {
        // Posted to the UI thread because onCheckCode calls this from the page bridge; the GONE
        // check means a repeated success does not rebuild or restart the animation.
        Utils.runOnUiThread(() -> {
            if (mPracticeComplete.getVisibility() == View.GONE) {
                mPracticeComplete.setVisibility(View.VISIBLE);

                int[] ids = new int[]{
                        R.drawable.practice_complete_1,
                        R.drawable.practice_complete_2,
                        R.drawable.practice_complete_3,
                        R.drawable.practice_complete_4,
                        R.drawable.practice_complete_5,
                        R.drawable.practice_complete_6,
                        R.drawable.practice_complete_7,
                        R.drawable.practice_complete_8,
                        R.drawable.practice_complete_9,
                        R.drawable.practice_complete_10,
                        R.drawable.practice_complete_11
                };

                AnimationDrawable practiceCompleteAnima = new AnimationDrawable();
                // Eleven frames at 150 ms each give a 1650 ms cycle, which repeats because
                // one-shot is off.
                for (int id : ids) {
                    practiceCompleteAnima.addFrame(ResUtils.getDrawable(id), 150);
                }
                practiceCompleteAnima.setOneShot(false);

                mPracticeComplete.setBackground(practiceCompleteAnima);
                practiceCompleteAnima.start();
            }
        });
    }

    /**
     * 弹出名称或内容输入框
     */
    private void showNameDialog(int type, String name) {
        dialogType = type;
        // The input view and the dialog are created once and reused, so each call only resets the
        // hint, the text and the type.
        if (nameInput == null) {
            nameInput = (EditText) LayoutInflater.from(this).inflate(R.layout.dialog_program_name, null);
        }

        // A type outside 0 to 2 keeps whatever hint the previous call set.
        switch (dialogType) {
            case 0: // 程序
                nameInput.setHint(R.string.input_code_name);
                break;
            case 1: // 文本
                nameInput.setHint(R.string.input_content);
                break;
            case 2: // 变量
                nameInput.setHint(R.string.input_variable_name);
                break;
        }

        nameInput.setText(name);

        if (nameDialog == null) {
            nameDialog = new AlertDialog.Builder(this)
                    .setView(nameInput)
                    // 确定
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        switch (dialogType) {

                            // 代码块
                            case 0: {
                                // A program name must be unique among saved modes: a match only
                                // shows a toast and leaves programName unchanged, otherwise the
                                // name is stored and the program is saved.
                                String nameValue = nameInput.getText().toString().trim();
                                ModeBean mode = DBUtils3_0.findModeByName(nameValue);
                                if (mode == null) {
                                    programName = nameValue;
                                    showSaveSuccess();
                                } else {
                                    Utils.showToast(R.string.name_already_exists);
                                }
                                break;
                            }
                            // 文字
                            case 1:
                                // Text and variable entries answer the pending page prompt; text
                                // is wrapped in a fixed opening and closing character before being
                                // returned.
                                if (jsPromptResult != null) {
                                    StringBuilder jsonbBuilder = new StringBuilder();
                                    jsonbBuilder.append("\u201C");
                                    jsonbBuilder.append(nameInput.getText().toString());
                                    jsonbBuilder.append("\u201D");
                                    jsPromptResult.confirm(jsonbBuilder.toString());
                                }
                                break;
                            // 变量
                            case 2:
                                if (jsPromptResult != null) {
                                    jsPromptResult.confirm(nameInput.getText().toString());
                                }
                        }

                    })
                    // 取消
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        // Cancelling clears the input and cancels the prompt so the page gets an
                        // answer either way.
                        nameInput.setText(null);
                        nameDialog.dismiss();
                        if (jsPromptResult != null) {
                            jsPromptResult.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        nameDialog.show();

    }

    /**
     * 滑动提示区域动画
     */
    public final void animateTipPanel(boolean expanded) {
        // Slide distance is the panel width less half the button width, so a 600 px panel with an
        // 80 px button gives 560. Both views move together over 500 ms while the button turns half
        // a circle, and collapsing plays the same values backwards.
        float w = (tipWebView.getWidth() - mUnfoldBtn.getWidth() / 2.f);
        if (expanded) {
            ObjectAnimator.ofFloat(tipWebView, "translationX", 0, w)
                    .setDuration(500)
                    .start();
            ObjectAnimator.ofFloat(mUnfoldBtn, "translationX", 0, w)
                    .setDuration(500)
                    .start();
            ObjectAnimator.ofFloat(mUnfoldBtn, "rotation", 0, -180)
                    .setDuration(500)
                    .start();

        } else {
            ObjectAnimator.ofFloat(tipWebView, "translationX", w, 0)
                    .setDuration(500)
                    .start();
            ObjectAnimator.ofFloat(mUnfoldBtn, "translationX", w, 0)
                    .setDuration(500)
                    .start();
            ObjectAnimator.ofFloat(mUnfoldBtn, "rotation", -180, 0)
                    .setDuration(500)
                    .start();
        }
    }

    @Override
    public void initView() {
        super.initView();

        if (getIntent() != null) {
            // A missing extra gives -1, which keeps the screen out of practice mode.
            practiceCheckpoint = getIntent().getIntExtra("hint_program", -1);
        }

        // Exposes the JsInterface methods to the page's scripts under this name.
        tbsWebView.addJavascriptInterface(new JsInterface(), "jsCallJavaInterface");
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mUnfoldBtn.setOnClickListener(view -> {
            // The button's selected state doubles as the panel state, so each tap flips the
            // direction.
            mUnfoldBtn.setSelected(!mUnfoldBtn.isSelected());
            animateTipPanel(mUnfoldBtn.isSelected());
        });
    }

    @Override
    public void createPresenter() {
        super.createPresenter();

        final Intent intent = getIntent();
        if (intent != null) {
            // The workspace source is chosen in order: default program over the network, then
            // saved program by name, then practice checkpoint. Each branch that loads returns
            // early, and LoadingStart at the end runs only when none applies.
            programName = intent.getStringExtra("program_name");

            final String defaultProgramName = intent.getStringExtra("DEFAULT_PROGRAM");
            // An empty DEFAULT_PROGRAM string counts as not a default program.
            defaultProgram = (defaultProgramName != null && defaultProgramName.length() > 0);

            programIconPath = intent.getStringExtra("program_icon");
            final String updateTime = intent.getStringExtra("Update_Time");

            if (programName != null) {

                // 默认编程模式
                if (defaultProgram) {
                    CHOkHttpHelper.getInstance().getDefaultProgram(defaultProgramName, updateTime, new CHBaseCallback() {
                        @Override
                        public void onFailure(IOException e) {
                            // Posted to the main handler so the toast and the page call run on the
                            // UI thread.
                            mainHandler.post(() -> {
                                Utils.showToast(R.string.CheckInternet);
                                tbsWebView.callJsMethod("window.FileHelper.LoadingStart");
                            });
                        }

                        @Override
                        public void onSuccess(String xml) {
                            // Only the first successful response is loaded; once savedXml is set,
                            // later results are ignored.
                            if (savedXml == null) {
                                try {
                                    // URLEncoder writes spaces as '+', so these are turned into
                                    // %20, while a literal '+' in the XML is already encoded as
                                    // %2B and is left alone; for example "a b" becomes "a+b" and
                                    // then "a%20b".
                                    String urlDecodedXml = URLEncoder.encode(xml.trim(), "UTF-8").replaceAll("\\+", "%20");
                                    savedXml = urlDecodedXml;
                                    loadWorkspace(savedXml);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Returning here skips the checkpoint setup; LoadingStart runs only on failure.
                    return;
                }

                // 自定义编程模式
                program = DBUtils3_0.findModeByName(programName);
                // A name not found in the database falls through to the checkpoint check below.
                if (program != null) {
                    programIcon = program.getIcon();
                    programIconPath = program.getIconStr();
                    savedXml = program.getProgram();
                    loadWorkspace(savedXml);
                    return;
                }
            }

            if (practiceCheckpoint != -1) {
                // Practice mode loads the checkpoint's sample XML and shows the tip panel with
                // that checkpoint's page, so checkpoint 2 loads simple/2.html.
                loadWorkspace(ProgroamUtils.getDefaultProjectXml(practiceCheckpoint));
                tipWebView.setVisibility(View.VISIBLE);
                mUnfoldBtn.setVisibility(View.VISIBLE);
                tipWebView.loadUrl("file:///android_asset/ScratchPractice/simple/" + practiceCheckpoint + ".html");
                return;
            }

        }

        tbsWebView.callJsMethod("window.FileHelper.LoadingStart");
    }

    @Override
    public void onSaveAs() {
        super.onSaveAs();

        // Resetting the identity fields and the global mode data makes the next save take the
        // new-program path (icon, name, new record); the page is then asked to save.
        mainHandler.post(() -> {
            Global.clearModeBean();
            Global.clearShortcutList();
            program = null;
            programName = null;
            programIcon = null;
            programIconPath = null;
            defaultProgram = false;
            tbsWebView.callJsMethod("window.FileHelper.Save");
        });
    }

    @Override
    public void onUploadStarted() {
        super.onUploadStarted();
        // 不在做题时显示传感器提示
        if (practiceCheckpoint == -1) {
            CHShowSensorTipsDialog.show(this);
        }
    }

    @Override
    public void showSaveSuccess() {
        // A new program takes the shared mode bean from Global and gets its name, icon and XML,
        // and every shortcut in the global list is renamed to match before both are written; an
        // existing program only has its XML replaced.
        if (program == null) {
            program = Global.getModeBean();

            program.setName(programName);
            program.setIcon(programIcon);
            program.setIconStr(programIconPath);

            program.setProgram(savedXml);

            List<ShortcutBean> shortcutList = Global.getShortcutList();
            for (int i = 0; i < shortcutList.size(); i++) {
                shortcutList.get(i).setName(programName);
            }

            DBUtils3_0.updateMode(program);
            DBUtils3_0.updateShortcuts(shortcutList);
        } else {
            program.setProgram(savedXml);

            DBUtils3_0.updateMode(program);
        }

        super.showSaveSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the icon picker started from onSaveCode; once it returns, the name dialog
        // opens so the save can finish.
        if (requestCode == 0 && (resultCode == 0 && data != null)) {
            programIconPath = data.getStringExtra("program_icon");
            // The picker returns either a path string or, when that is absent, an integer icon
            // under the same key, defaulting to 0.
            if (programIconPath == null) {
                programIcon = data.getIntExtra("program_icon", 0);
            }
            mainHandler.post(() -> {
                showNameDialog(0, "");
            });
        } else if (requestCode == 2 && data != null) {
            // Request 2 returns a content URI, and the title and file path columns of its first
            // row are read.
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));


                    // The title gets a fixed prefix and is mapped to the file path in the
                    // application's device map, and the prefixed name answers the page prompt.
                    String mrName = "\uD83C\uDFAC"+name;
                    MyApplication.getInstance().deviceMap.put(mrName, path);
                    jsPromptResult.confirm(mrName);

                }
                cursor.close();
            }
        }
    }

    /**
     * Bridge methods the page calls through the name registered in initView, replacing or
     * extending BlockInterface behavior for saving, checking and running.
     */
    public class JsInterface extends BlockInterface {

        public JsInterface() {
            super();
        }

        /**
         * 保存项目
         */
        @Override
        @JavascriptInterface
        public void onSaveCode(final String value) {
            super.onSaveCode(value);

            // Default programs are not saved; the base handling in super.onSaveCode has already
            // run by this point.
            if (defaultProgram) {
                DialogUtils.showResDialog(WebBlockActivity.this, R.string.DefaultProgramTip);
                return;
            }

            // Saving needs an icon and then a name. Without any icon the picker opens and
            // onActivityResult carries on; with an icon but no name the name dialog opens; with
            // both the program is saved at once.
            if (programIcon == null && programIconPath == null) {
                final Intent intent = new Intent(WebBlockActivity.this, SelectModeIconActivity.class);
                intent.putExtra("Select_Icon_Type", 1);
                startActivityForResult(intent, 0);
            } else {
                if (programName == null) {
                    Utils.runOnUiThread(() -> {
                        showNameDialog(0, "");
                    });
                    return;
                }

                showSaveSuccess();
            }

        }

        /**
         * 检查代码
         *
         * @param value 积木XML
         */
        @JavascriptInterface
        public void onCheckCode(String value) {
            // Checks run only in practice mode; other calls do nothing.
            if (practiceCheckpoint != -1) {
                if (ProgroamUtils.isSampleCode(practiceCheckpoint, value)) {
                    showPracticeComplete();
                    // Passing checkpoint n unlocks n + 2 under the key practice_checkpoint_<n+2>,
                    // so checkpoint 1 sets practice_checkpoint_3 and shows the unlock toast. For n
                    // of 3 or more the flag is never set, so the finish toast shows on every pass.
                    if (!SpUtils.getBoolean("practice_checkpoint_" + (practiceCheckpoint + 2))) {
                        if (practiceCheckpoint < 3) {
                            SpUtils.putBoolean("practice_checkpoint_" + (practiceCheckpoint + 2), true);
                            Utils.showToast(R.string.unlock_a_model);
                        } else {
                            Utils.showToast(R.string.mission_complete);
                        }
                    }
                } else {
                    Utils.runOnUiThread(() -> {
                        Utils.showToast(R.string.unlock_failed);
                        // A mismatch shakes the block view left and right over 300 ms.
                        ObjectAnimator.ofFloat(tbsWebView, "translationX", 0, -50, 50, 0)
                                .setDuration(300)
                                .start();
                    });

                }
            }
        }

        /**
         * 运行按钮点击事件
         */
        @Override
        @JavascriptInterface
        public void runBtnOnClick() {
            if (practiceCheckpoint != -1) {
                // In practice mode the run button asks the page to check the blocks instead of
                // running the program.
                tbsWebView.callJsMethod("window.checkCode");
            } else {
                super.runBtnOnClick();
            }
        }
    }

}
