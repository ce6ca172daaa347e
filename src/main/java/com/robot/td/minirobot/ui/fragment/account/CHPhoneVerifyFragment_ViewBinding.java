/*
 * Binding helper that looks up this fragment's code field and its Get and Confirm buttons in the
 * inflated view, after the parent binding has set up the inherited fields. unbind clears those
 * three fields and then hands off to the parent unbind.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHPhoneVerifyFragment_ViewBinding extends CHPhoneFormatFragment_ViewBinding {
  public CHPhoneVerifyFragment target;

  @UiThread
  public CHPhoneVerifyFragment_ViewBinding(CHPhoneVerifyFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has the wrong type.
    target._verifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.verifyCodeEditText, "field '_verifyCodeEditText'", EditText.class);
    target._getVerifyBtn = Utils.findRequiredViewAsType(source, R.id.getVerifyBtn, "field '_getVerifyBtn'", TextView.class);
    target._confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field '_confirmBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CHPhoneVerifyFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._verifyCodeEditText = null;
    target._getVerifyBtn = null;
    target._confirmBtn = null;

    // The subclass's own fields are cleared before the parent's.
    super.unbind();
  }
}
