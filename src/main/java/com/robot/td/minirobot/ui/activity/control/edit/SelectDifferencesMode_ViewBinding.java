/*
 * Wires both option views of SelectDifferencesMode to its click method through debouncing
 * listeners. No views are stored in the activity, so unbind only detaches the listeners and drops
 * the references.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class SelectDifferencesMode_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind call throws IllegalStateException.
   */
  public SelectDifferencesMode target;

  public View noDifferenceView;

  public View differenceView;

  @UiThread
  public SelectDifferencesMode_ViewBinding(final SelectDifferencesMode target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source, and the error message names method
    // 'click'.
    view = Utils.findRequiredView(source, R.id.iv_no_differe, "method 'click'");
    noDifferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_differe, "method 'click'");
    differenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their captured reference to the activity.
    noDifferenceView.setOnClickListener(null);
    noDifferenceView = null;
    differenceView.setOnClickListener(null);
    differenceView = null;
  }
}
