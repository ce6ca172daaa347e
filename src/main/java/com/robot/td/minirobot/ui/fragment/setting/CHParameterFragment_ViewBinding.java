/*
 * ButterKnife binding for CHParameterFragment: the constructor looks up each annotated view in the
 * source view by id and assigns it to the matching fragment field, and unbind nulls the same
 * fields. findRequiredViewAsType throws an exception that names the field when a view is missing
 * or has another type, so the layout must contain every id listed here. Each binding can be
 * unbound once.
 */
package com.robot.td.minirobot.ui.fragment.setting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.robot.td.minirobot.R;

public class CHParameterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also marks the binding as used up.
   */
  public CHParameterFragment target;

  @UiThread
  public CHParameterFragment_ViewBinding(CHParameterFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the lookup fails.
    target.debugBtn = Utils.findRequiredViewAsType(source, R.id.debugBtn, "field 'debugBtn'", Switch.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", AppCompatSeekBar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.bleRange = Utils.findRequiredViewAsType(source, R.id.bleRange, "field 'bleRange'", TextView.class);
    target.educationOption = Utils.findRequiredViewAsType(source, R.id.educationOption, "field 'educationOption'", ConstraintLayout.class);
    target.updateTip = Utils.findRequiredViewAsType(source, R.id.updateTip, "field 'updateTip'", ConstraintLayout.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", TextView.class);
    target.updateBar = Utils.findRequiredViewAsType(source, R.id.updateBar, "field 'updateBar'", SpinKitView.class);
    target.wifiConfiguration = Utils.findRequiredViewAsType(source, R.id.wifiConfiguration, "field 'wifiConfiguration'", ConstraintLayout.class);
    target.wifiConfigBtn = Utils.findRequiredViewAsType(source, R.id.wifiConfigBtn, "field 'wifiConfigBtn'", TextView.class);
    target.theme0 = Utils.findRequiredViewAsType(source, R.id.theme0, "field 'theme0'", SimpleDraweeView.class);
    target.theme1 = Utils.findRequiredViewAsType(source, R.id.theme1, "field 'theme1'", SimpleDraweeView.class);
    target.theme2 = Utils.findRequiredViewAsType(source, R.id.theme2, "field 'theme2'", SimpleDraweeView.class);
    target.theme3 = Utils.findRequiredViewAsType(source, R.id.theme3, "field 'theme3'", SimpleDraweeView.class);
    target.theme4 = Utils.findRequiredViewAsType(source, R.id.theme4, "field 'theme4'", SimpleDraweeView.class);
    target.theme5 = Utils.findRequiredViewAsType(source, R.id.theme5, "field 'theme5'", SimpleDraweeView.class);
    target.theme6 = Utils.findRequiredViewAsType(source, R.id.theme6, "field 'theme6'", SimpleDraweeView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", TextView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'mPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    CHParameterFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound view fields are cleared; fields the fragment creates itself, such as webView
    // and the dialogs, are left to the fragment.
    target.debugBtn = null;
    target.slider = null;
    target.version = null;
    target.bleRange = null;
    target.educationOption = null;
    target.updateTip = null;
    target.updateBtn = null;
    target.updateBar = null;
    target.wifiConfiguration = null;
    target.wifiConfigBtn = null;
    target.theme0 = null;
    target.theme1 = null;
    target.theme2 = null;
    target.theme3 = null;
    target.theme4 = null;
    target.theme5 = null;
    target.theme6 = null;
    target.mUserAgreement = null;
    target.mPrivacyPolicy = null;
  }
}
