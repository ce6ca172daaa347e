/*
 * Binds the eight views of a CHWebBlockActivity layout to its fields by resource id, then clears
 * them again on unbind. The constructor fills every field in a fixed order. Unbind sets each one
 * back to null and may run only once per binding.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.widget.tbs.X5WebView;

public class CHWebBlockActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity. It becomes null once the bindings are cleared, which
     * is how a second unbind is detected.
     */
    public CHWebBlockActivity target;

    @UiThread
    public CHWebBlockActivity_ViewBinding(CHWebBlockActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.tbsWebView = Utils.findRequiredViewAsType(source, R.id.tbsWebView, "field 'tbsWebView'", X5WebView.class);
        target.showMsg = Utils.findRequiredViewAsType(source, R.id.showMsg, "field 'showMsg'", FrameLayout.class);
        target.showImage = Utils.findRequiredViewAsType(source, R.id.showImage, "field 'showImage'", SimpleDraweeView.class);
        target.showText = Utils.findRequiredViewAsType(source, R.id.showText, "field 'showText'", TextView.class);
        target.showSensorText = Utils.findRequiredViewAsType(source, R.id.showSensorText, "field 'showSensorText'", TextView.class);
        target.mExtendReciver = Utils.findRequiredViewAsType(source, R.id.extendReciver, "field 'mExtendReciver'", TextView.class);
        target.uploadTipView = Utils.findRequiredViewAsType(source, R.id.uploadTip, "field 'uploadTipView'", ConstraintLayout.class);
        target.uploadTipText = Utils.findRequiredViewAsType(source, R.id.uploadTipText, "field 'uploadTipText'", TextView.class);
    }

    @Override
    public void unbind() {
        CHWebBlockActivity target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tbsWebView = null;
        target.showMsg = null;
        target.showImage = null;
        target.showText = null;
        target.showSensorText = null;
        target.mExtendReciver = null;
        target.uploadTipView = null;
        target.uploadTipText = null;
    }

}
