/*
 * Extends the base block binding with three more views for WebBlockActivity: the tip panel, its
 * unfold button and the completion image. The base constructor binds its own fields first, and
 * unbind clears these three before handing off to the base unbind.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.widget.tbs.X5WebView;

public class WebBlockActivity_ViewBinding extends CHBlockActivity_ViewBinding {
    /**
     * Kept separately so this level tracks its own cleared state and throws on a second unbind
     * before reaching the base.
     */
    public WebBlockActivity target3;

    @UiThread
    public WebBlockActivity_ViewBinding(WebBlockActivity target, View source) {
        super(target, source);
        this.target3 = target;

        target.tipWebView = Utils.findRequiredViewAsType(source, R.id.tipWebView, "field 'tipWebView'", X5WebView.class);
        target.mUnfoldBtn = Utils.findRequiredViewAsType(source, R.id.unfoldBtn, "field 'mUnfoldBtn'", ImageView.class);
        target.mPracticeComplete = Utils.findRequiredViewAsType(source, R.id.practiceComplete, "field 'mPracticeComplete'", ImageView.class);
    }

    @Override
    public void unbind() {
        WebBlockActivity target = this.target3;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target3 = null;

        target.tipWebView = null;
        target.mUnfoldBtn = null;
        target.mPracticeComplete = null;


        super.unbind();
    }
}
