/*
 * Binds CHPhoneFormatFragment's annotated fields: the constructor finds each id in source and
 * assigns it, and findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * clears both the target and its fields.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.robot.td.minirobot.R;

public class CHPhoneFormatFragment_ViewBinding implements Unbinder {
  public CHPhoneFormatFragment target;

  @UiThread
  public CHPhoneFormatFragment_ViewBinding(CHPhoneFormatFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_content, "field 'mTabLayout'", TabLayout.class);
    target._accountTextView = Utils.findRequiredViewAsType(source, R.id.accountTextView, "field '_accountTextView'", TextView.class);
    target._accountEditText = Utils.findRequiredViewAsType(source, R.id.accountEditText, "field '_accountEditText'", EditText.class);
    target.mZoneBtn = Utils.findRequiredViewAsType(source, R.id.zoneBtn, "field 'mZoneBtn'", TextView.class);
    target.mChangeBtn = Utils.findRequiredViewAsType(source, R.id.changeBtn, "field 'mChangeBtn'", SimpleDraweeView.class);
    target.mIvEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'mIvEmail'", ImageView.class);
  }

  @Override
  public void unbind() {
    CHPhoneFormatFragment target = this.target;
    // A second unbind, after the target has been cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target._accountTextView = null;
    target._accountEditText = null;
    target.mZoneBtn = null;
    target.mChangeBtn = null;
    target.mIvEmail = null;
  }
}
