/*
 * Builds its whole screen in code: a vertical layout with a fixed-height bar above a web view that
 * fills the rest. It then loads the URL passed in, puts each title the page reports into the bar,
 * and destroys the web view together with the activity.
 */
package com.ralretro.aicourse.task.commons;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the "url" extra in an in-app web view, under a bar with a back control and
 * the page title. Back goes back in the page history first, then closes the screen.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView webView;
    public TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 48 dp in pixels: at density 3.0 the bar and its square back control are 144 px.
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView backView = new TextView(this);
        backView.setText("←");
        backView.setTextSize(22);
        backView.setGravity(Gravity.CENTER);
        backView.setContentDescription("back");
        backView.setOnClickListener(v -> onBackPressed());
        bar.addView(backView, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleView = new TextView(this);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the bar width the back control leaves.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        webView = new WebView(this);
        // Zero height with weight 1 makes the web view take all the height below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra leaves the page blank, but the bar still works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and then nulled, so a later onBackPressed falls through
        // to the default instead of touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
