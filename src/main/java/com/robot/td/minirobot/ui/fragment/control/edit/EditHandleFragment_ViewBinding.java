/*
 * Connects EditHandleFragment to the views of its inflated layout. The constructor looks up
 * fourteen views by resource id, casts each one to its expected type and stores it in a fragment
 * field. unbind later releases them. The two steps must run in that order, and unbind may run only
 * once per binding.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.HandshankView1;
import com.robot.td.minirobot.ui.view.LockView;

public class EditHandleFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. The constructor sets it and unbind nulls it, so a null value marks a
   * binding that has already been released.
   */
  public EditHandleFragment fragment;

  @UiThread
  public EditHandleFragment_ViewBinding(EditHandleFragment fragment, View source) {
    this.fragment = fragment;
    // Each lookup throws at once if the id is absent or the view has another type, and the quoted
    // text names the field in the error. A layout lacking one of these views therefore fails here,
    // at binding, rather than at first use.
    fragment.mEtInterface11 = Utils.findRequiredViewAsType(source, R.id.et_interface1_1, "field 'mEtInterface11'", TextView.class);
    fragment.mEtInterface12 = Utils.findRequiredViewAsType(source, R.id.et_interface1_2, "field 'mEtInterface12'", TextView.class);
    fragment.mEtInterface21 = Utils.findRequiredViewAsType(source, R.id.et_interface2_1, "field 'mEtInterface21'", TextView.class);
    fragment.mEtInterface22 = Utils.findRequiredViewAsType(source, R.id.et_interface2_2, "field 'mEtInterface22'", TextView.class);
    fragment.mEtInterface31 = Utils.findRequiredViewAsType(source, R.id.et_interface3_1, "field 'mEtInterface31'", TextView.class);
    fragment.mEtInterface32 = Utils.findRequiredViewAsType(source, R.id.et_interface3_2, "field 'mEtInterface32'", TextView.class);
    fragment.mEtInterface41 = Utils.findRequiredViewAsType(source, R.id.et_interface4_1, "field 'mEtInterface41'", TextView.class);
    fragment.mEtInterface42 = Utils.findRequiredViewAsType(source, R.id.et_interface4_2, "field 'mEtInterface42'", TextView.class);
    fragment.mSvI1 = Utils.findRequiredViewAsType(source, R.id.lv_interface1, "field 'mSvI1'", LockView.class);
    fragment.mSvI2 = Utils.findRequiredViewAsType(source, R.id.lv_interface2, "field 'mSvI2'", LockView.class);
    fragment.mSvI3 = Utils.findRequiredViewAsType(source, R.id.lv_interface3, "field 'mSvI3'", LockView.class);
    fragment.mSvI4 = Utils.findRequiredViewAsType(source, R.id.lv_interface4, "field 'mSvI4'", LockView.class);
    fragment.mImageViewTop = Utils.findRequiredViewAsType(source, R.id.imageView_top, "field 'mImageViewTop'", HandshankView1.class);
    fragment.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mIvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    EditHandleFragment target = fragment;
    // A second unbind call ends here. The fragment field is cleared before any view field, so a
    // repeated call cannot reach the view fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling each field drops the fragment's references into the view tree, so the fragment can
    // outlive its layout. These fields must not be used after this point.
    target.mEtInterface11 = null;
    target.mEtInterface12 = null;
    target.mEtInterface21 = null;
    target.mEtInterface22 = null;
    target.mEtInterface31 = null;
    target.mEtInterface32 = null;
    target.mEtInterface41 = null;
    target.mEtInterface42 = null;
    target.mSvI1 = null;
    target.mSvI2 = null;
    target.mSvI3 = null;
    target.mSvI4 = null;
    target.mImageViewTop = null;
    target.mIvConfirm = null;
  }
}
