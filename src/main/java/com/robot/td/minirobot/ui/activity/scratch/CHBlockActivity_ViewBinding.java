/*
 * Binds CHBlockActivity's views from a layout root in the ButterKnife style. The constructor looks
 * up each required id, casts the view and stores it on the target, and attaches debounced click
 * listeners that forward to target.onViewClick. unbind reverses this once: it clears the target's
 * view fields and detaches both listeners. The showTextView and confirmView fields are kept only
 * so unbind can reach those listeners.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.CHNumberPicker;
import com.robot.td.minirobot.widget.tbs.X5WebView;

public class CHBlockActivity_ViewBinding implements Unbinder {
  public CHBlockActivity target;

  public View showTextView;

  public View confirmView;

  @UiThread
  public CHBlockActivity_ViewBinding(final CHBlockActivity target, View source) {
    this.target = target;

    target.tbsWebView = Utils.findRequiredViewAsType(source, R.id.tbsWebView, "field 'tbsWebView'", X5WebView.class);
    target.uploadTipView = Utils.findRequiredViewAsType(source, R.id.uploadTip, "field 'uploadTipView'", ConstraintLayout.class);
    target.uploadTipText = Utils.findRequiredViewAsType(source, R.id.uploadTipText, "field 'uploadTipText'", TextView.class);
    // showText needs both a field and a click handler, so the view is looked up once, cast for the
    // field and kept raw for the listener.
    View view = Utils.findRequiredView(source, R.id.showText, "field 'showText' and method 'onViewClick'");
    target.showText = Utils.castView(view, R.id.showText, "field 'showText'", TextView.class);
    showTextView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before
    // forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.showSensorText = Utils.findRequiredViewAsType(source, R.id.showSensorText, "field 'showSensorText'", TextView.class);
    target.mMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask_layout, "field 'mMaskLayout'", RelativeLayout.class);
    target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.np_web, "field 'mNumberPicker'", CHNumberPicker.class);
    target.mNumberPickerLayout = Utils.findRequiredViewAsType(source, R.id.number_picker_layout, "field 'mNumberPickerLayout'", ConstraintLayout.class);
    target.mTvReciver = Utils.findRequiredViewAsType(source, R.id.tv_reciver, "field 'mTvReciver'", TextView.class);
    // The confirm button has a click handler but no field on the target, so confirmView is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.bv_np_confirm, "method 'onViewClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CHBlockActivity target = this.target;
    // A second call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbsWebView = null;
    target.uploadTipView = null;
    target.uploadTipText = null;
    target.showText = null;
    target.showSensorText = null;
    target.mMaskLayout = null;
    target.mNumberPicker = null;
    target.mNumberPickerLayout = null;
    target.mTvReciver = null;

    showTextView.setOnClickListener(null);
    showTextView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
