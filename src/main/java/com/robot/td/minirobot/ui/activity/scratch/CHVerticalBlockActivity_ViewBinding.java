/*
 * Binds the vertical block screen's views for ButterKnife. The constructor first runs the parent
 * binding, then sets mMaskLayout and routes showMsg clicks through a debouncing listener to
 * onViewClick. unbind reverses this: it clears the field, detaches the listener and then lets the
 * parent unbind.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHVerticalBlockActivity_ViewBinding extends CHWebBlockActivity_ViewBinding {
  public CHVerticalBlockActivity target;

  public View showMsgView;

  @UiThread
  public CHVerticalBlockActivity_ViewBinding(final CHVerticalBlockActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask_layout, "field 'mMaskLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.showMsg, "method 'onViewClick'");
    showMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    CHVerticalBlockActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaskLayout = null;

    showMsgView.setOnClickListener(null);
    showMsgView = null;

    super.unbind();
  }
}
