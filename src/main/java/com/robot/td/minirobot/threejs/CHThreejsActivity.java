/*
 * Shows a 3D model in a web view whose content comes from a local HTTP server. initEvent starts
 * the server on port 8080, and setupWebView runs only from the server's onStarted callback, so the
 * page is never requested before the server is up. setupWebView installs a page-finished handler,
 * registers a JavaScript bridge and loads index.html. When the page has fully loaded, the handler
 * turns the model file for the intent's ProductId, and the media files beside it, into localhost
 * URLs and passes them to the page's loadModel function. onDestroy stops the server.
 */
package com.robot.td.minirobot.threejs;

import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.robot.td.minirobot.widget.tbs.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CHThreejsActivity extends BaseActivity {
    @BindView(R.id.tbsWebView)
    public X5WebView tbsWebView;
    public Server server;

    @Override
    public void initView() {
        setContentView(R.layout.ch_activity_webview);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Local web server on port 8080; the page is loaded once it has started
        server = AndServer.webServer(this)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        setupWebView();
                    }

                    @Override
                    public void onStopped() {

                    }

                    @Override
                    public void onException(Exception e) {

                    }
                })
                .port(8080)
                .timeout(10, TimeUnit.SECONDS)
                .build();
        server.startup();
    }

    private void setupWebView() {
        this.tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Only acts once progress reaches 100, so loadModel is called on a fully loaded
                // page, and only when an intent is present to supply the ProductId.
                if (webView.getProgress() == 100 && getIntent() != null) {
                    String productId = getIntent().getStringExtra("ProductId");
                    File file = DownLoadUtils.findGlbFile(CHThreejsActivity.this, productId);
                    String rootPath = DownLoadUtils.getConstructDir(CHThreejsActivity.this).getAbsolutePath();
                    String modelUrl = "http://localhost:8080" + file.getAbsolutePath().replace(rootPath, "");
                    // Throws NullPointerException if the model file has no parent directory;
                    // listFiles may still return null, hence the check below.
                    File[] files = Objects.requireNonNull(file.getParentFile()).listFiles();
                    // Media files next to the model, keyed by file name
                    Map<String, String> otherFiles = new HashMap<>();
                    if (files != null) {
                        for (File file2 : files) {
                            if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".png") || file2.getName().endsWith(".jpg")) {
                                otherFiles.put(file2.getName(), "http://localhost:8080" + file2.getAbsolutePath().replace(rootPath, ""));
                            }
                        }
                    }
                    tbsWebView.callJsMethod("loadModel", modelUrl, "1", JSON.toJSONString(otherFiles));
                }
            }
        });
        // The page reaches onBack under the name jsCallJavaInterface.
        this.tbsWebView.addJavascriptInterface(new ThreejsInterface(), "jsCallJavaInterface");
        WebView.setWebContentsDebuggingEnabled(true);
        this.tbsWebView.loadUrl("http://localhost:8080/index.html");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only when the server was running.
        if (this.server.isRunning()) {
            this.server.shutdown();
            this.server = null;
        }
    }

    public class ThreejsInterface {
        @JavascriptInterface
        public void onBack() {
            finish();
        }
    }
}
