/*
 * Hosts the horizontal block-programming web page and connects it to the app. initView registers
 * the JavaScript bridge and then loads the page URL from the intent with an Accept-Language
 * header. Workspace code is kept in horizontalProgramCode: the bridge's onSaveCode writes it, and
 * loadProgram pushes it into the page through window.LoadProgram once the page reports it has
 * loaded. The bridge can also show an asset picture in the message overlay, which a tap or
 * closeScreen hides again. The presenter is created before the inherited program loading and
 * stopped in onDestroy.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.robot.td.minirobot.presenter.CHHorizontalBlockPresenter;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CHHorizontalBlockActivity extends CHWebBlockActivity {

    public CHHorizontalBlockPresenter horizontalPresenter;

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
            // A non-null code is adopted only while no workspace is held yet, so a later load
            // cannot overwrite code already stored by onSaveCode. With null, the held code is
            // reloaded, and loadProgram returns at once if that is still null or empty.
            if (horizontalProgramCode == null) {
                horizontalProgramCode = code;
                loadProgram(horizontalProgramCode);
            }
        } else {
            loadProgram(horizontalProgramCode);
        }
    }

    @Override
    public void loadProgramFromIntent() {
        // The presenter is built first, so it is already set by the time the inherited loading
        // step runs.
        horizontalPresenter = new CHHorizontalBlockPresenter(this, showSensorText);
        super.loadProgramFromIntent();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        showMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMsg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // The bridge is registered before loadUrl so that jsCallJavaInterface already exists when
        // the page's scripts start.
        tbsWebView.addJavascriptInterface(new JsInterface(), "jsCallJavaInterface");

        Map<String, String> header = new HashMap<>();
        header.put("Accept-Language", LangUtils.getAcceptLanguage());

        tbsWebView.loadUrl(getIntent().getStringExtra("Scratch_Url"), header);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (horizontalPresenter != null)
            this.horizontalPresenter.stop();
    }

    public void loadProgram(String code) {
        if (code == null || code.length() == 0) return;
        // Plain source is encoded as URL-safe Base64 without line breaks before it is passed to
        // the page, while code that is already Base64 is passed through unchanged.
        if (!Global.isBase64(code)) {
            code = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        }
        //调用网页的工作空间加载方法
        LogUtils.error("-----------加载工作空间");
        try {
            tbsWebView.callJsMethod("window.LoadProgram", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public class JsInterface extends CHWebBlockActivity.JsWebBlockInterface {

        /**
         * 保存工作空间代码
         * @param code 工作空间代码
         */
        @JavascriptInterface
        @Override
        public void onSaveCode(String code) {
            // The copy is stored before the inherited save runs, so a later
            // onWebContentLoaded(null) reloads the newest workspace.
            horizontalProgramCode = code;
            super.onSaveCode(code);
        }

        /**
         * 隐藏提示层
         */
        @JavascriptInterface
        public void closeScreen() {
            // Bridge methods may be called off the main thread, so every view change here is
            // posted to the UI thread.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsg.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void printPicture(final String  code) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The picture is read from assets, and the page's value is inserted into the
                    // file name; for example, code "3" loads
                    // HorizontalBlock/media_custom/images/image3.jpg.
                    showImage.setImageDrawable(ResUtils.loadAssetDrawable("HorizontalBlock/media_custom/images/image" + code + ".jpg"));
                    showMsg.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void onLogMsg(String msg){
            LogUtils.error(msg);
        }

    }

}
