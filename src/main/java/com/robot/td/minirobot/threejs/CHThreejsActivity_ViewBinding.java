/*
 * Binds the activity's tbsWebView field to the view with id tbsWebView, failing at construction if
 * that view is missing or has another type; unbind nulls the field and drops the activity
 * reference.
 */
package com.robot.td.minirobot.threejs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.widget.tbs.X5WebView;

public class CHThreejsActivity_ViewBinding implements Unbinder {
    public CHThreejsActivity activity;

    @UiThread
    public CHThreejsActivity_ViewBinding(CHThreejsActivity activity, View view) {
        this.activity = activity;
        activity.tbsWebView = Utils.findRequiredViewAsType(view, R.id.tbsWebView, "field 'tbsWebView'", X5WebView.class);
    }

    @Override
    public void unbind() {
        CHThreejsActivity activity = this.activity;
        if (activity == null) {
            // The cleared reference makes a second unbind call fail here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.tbsWebView = null;
    }
}
