/*
 * Binds the views of ControlActivity's layout to its fields and wires its click handlers under
 * ButterKnife's Unbinder contract. The constructor looks up each required view in source and casts
 * it to the field's type. Each clickable view gets a debouncing listener that forwards to btClick
 * (camera, both gear labels, lock, edit) or to onBtTouch (the six shortcut buttons). Each
 * clickable view is also kept in a field here so unbind can detach its listener later. The
 * activity's bound fields are filled only once the constructor has run, and unbind may run once
 * only.
 */
package com.robot.td.minirobot.ui.activity.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.HandshankView1;

public class ControlActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  public ControlActivity target;

  /**
   * Held only so unbind can remove the listener attached to this view; the other View fields below
   * serve the same purpose.
   */
  public View cameraView;

  public View gearLeftView;

  public View gearRightView;

  public View lockView;

  public View bt1View;

  public View bt2View;

  public View bt3View;

  public View bt4View;

  public View bt5View;

  public View bt6View;

  public View editView;

  /**
   * Runs on the UI thread. Each lookup throws IllegalStateException naming the field if the id is
   * absent from source, and castView throws if the view has a different type, so a layout change
   * fails here rather than as a later null dereference.
   */
  @UiThread
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    // One local is reused for each clickable lookup, so the same view can be cast into the target
    // field and stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mCamera' and method 'btClick'");
    target.mCamera = Utils.castView(view, R.id.iv_camera, "field 'mCamera'", ImageView.class);
    cameraView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. The anonymous class captures
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btClick(v);
      }
    });
    // mBtnMask is bound as a plain View, with no cast and no listener.
    target.mBtnMask = Utils.findRequiredView(source, R.id.rl_mask, "field 'mBtnMask'");
    target.mTvReciver = Utils.findRequiredViewAsType(source, R.id.tv_reciver, "field 'mTvReciver'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    // Both hv_control views must be HandshankView1 in the layout, or the cast fails here.
    target.mHvControlLeft = Utils.findRequiredViewAsType(source, R.id.hv_control_left, "field 'mHvControlLeft'", HandshankView1.class);
    target.mHvControlRight = Utils.findRequiredViewAsType(source, R.id.hv_control_right, "field 'mHvControlRight'", HandshankView1.class);
    view = Utils.findRequiredView(source, R.id.tv_gear_left, "field 'mTvGearLeft' and method 'btClick'");
    target.mTvGearLeft = Utils.castView(view, R.id.tv_gear_left, "field 'mTvGearLeft'", TextView.class);
    gearLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gear_right, "field 'mTvGearRight' and method 'btClick'");
    target.mTvGearRight = Utils.castView(view, R.id.tv_gear_right, "field 'mTvGearRight'", TextView.class);
    gearRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'btClick'");
    target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btClick(v);
      }
    });
    target.mLyShortcut = Utils.findRequiredViewAsType(source, R.id.ly_shortcut, "field 'mLyShortcut'", ConstraintLayout.class);
    // All six shortcut buttons route to onBtTouch, so the clicked view passed in is the only thing
    // that tells them apart.
    view = Utils.findRequiredView(source, R.id.iv_bt1, "field 'mIvBt1' and method 'onBtTouch'");
    target.mIvBt1 = Utils.castView(view, R.id.iv_bt1, "field 'mIvBt1'", ImageView.class);
    bt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt2, "field 'mIvBt2' and method 'onBtTouch'");
    target.mIvBt2 = Utils.castView(view, R.id.iv_bt2, "field 'mIvBt2'", ImageView.class);
    bt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt3, "field 'mIvBt3' and method 'onBtTouch'");
    target.mIvBt3 = Utils.castView(view, R.id.iv_bt3, "field 'mIvBt3'", ImageView.class);
    bt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt4, "field 'mIvBt4' and method 'onBtTouch'");
    target.mIvBt4 = Utils.castView(view, R.id.iv_bt4, "field 'mIvBt4'", ImageView.class);
    bt4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt5, "field 'mIvBt5' and method 'onBtTouch'");
    target.mIvBt5 = Utils.castView(view, R.id.iv_bt5, "field 'mIvBt5'", ImageView.class);
    bt5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt6, "field 'mIvBt6' and method 'onBtTouch'");
    target.mIvBt6 = Utils.castView(view, R.id.iv_bt6, "field 'mIvBt6'", ImageView.class);
    bt6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtTouch(v);
      }
    });
    // iv_edit has no field in the activity. It is looked up only to attach btClick, so editView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'btClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btClick(v);
      }
    });
  }

  /**
   * Copies target into a local and nulls the field first, so a second call throws instead of
   * working on cleared views.
   */
  @Override
  public void unbind() {
    ControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every activity field lets the view hierarchy be released. After this the activity
    // must not read these fields.
    target.rootView = null;
    target.mCamera = null;
    target.mBtnMask = null;
    target.mTvReciver = null;
    target.mTvSend = null;
    target.mHvControlLeft = null;
    target.mHvControlRight = null;
    target.mTvGearLeft = null;
    target.mTvGearRight = null;
    target.mIvLock = null;
    target.mLyShortcut = null;
    target.mIvBt1 = null;
    target.mIvBt2 = null;
    target.mIvBt3 = null;
    target.mIvBt4 = null;
    target.mIvBt5 = null;
    target.mIvBt6 = null;

    // Each listener is removed before the reference is dropped, because the listener objects hold
    // the activity through the captured target.
    cameraView.setOnClickListener(null);
    cameraView = null;
    gearLeftView.setOnClickListener(null);
    gearLeftView = null;
    gearRightView.setOnClickListener(null);
    gearRightView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    bt1View.setOnClickListener(null);
    bt1View = null;
    bt2View.setOnClickListener(null);
    bt2View = null;
    bt3View.setOnClickListener(null);
    bt3View = null;
    bt4View.setOnClickListener(null);
    bt4View = null;
    bt5View.setOnClickListener(null);
    bt5View = null;
    bt6View.setOnClickListener(null);
    bt6View = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
