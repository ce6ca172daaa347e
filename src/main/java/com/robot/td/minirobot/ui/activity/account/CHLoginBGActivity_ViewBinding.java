/*
 * Binds CHLoginBGActivity's four view fields from the source view and clears them again on unbind.
 */
package com.robot.td.minirobot.ui.activity.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.ralretro.aicourse.customview.RegularTextView;

public class CHLoginBGActivity_ViewBinding implements Unbinder {
  public CHLoginBGActivity target;

  @UiThread
  public CHLoginBGActivity_ViewBinding(CHLoginBGActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout; the typed lookups also throw if the
    // view has a different class.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logoView'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", RegularTextView.class);
  }

  @Override
  public void unbind() {
    CHLoginBGActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusBar = null;
    target.ivBack = null;
    target.logoView = null;
    target.tvTitle = null;
  }
}
