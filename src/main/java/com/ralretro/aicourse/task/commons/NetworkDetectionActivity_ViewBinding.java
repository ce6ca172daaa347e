/*
 * Binds the network detection activity's fields to views in its layout and clears them again on
 * unbind, following ButterKnife's Unbinder contract. The constructor looks up each id in the
 * source view and fails if a view is missing or has the wrong type.
 */
package com.ralretro.aicourse.task.commons;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.makerzoid.R;

import me.jamesxu.pinglib.view.PingView;

public class NetworkDetectionActivity_ViewBinding implements Unbinder {
  public NetworkDetectionActivity target;

  @UiThread
  public NetworkDetectionActivity_ViewBinding(NetworkDetectionActivity target, View source) {
    this.target = target;

    // The status bar field is a plain View, so the untyped lookup is enough.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.pingView = Utils.findRequiredViewAsType(source, R.id.ping_view, "field 'pingView'", PingView.class);
  }

  @Override
  public void unbind() {
    NetworkDetectionActivity target = this.target;
    // Target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusBar = null;
    target.ivBack = null;
    target.pingView = null;
  }
}
