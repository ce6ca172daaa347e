/*
 * Butter Knife binding for CHGenderSelectActivity: it looks up the boy, girl and next buttons in
 * source when constructed and nulls those fields in unbind. The constructor throws if any id is
 * missing or is not a SimpleDraweeView, and unbind throws IllegalStateException when the bindings
 * were already cleared.
 */
package com.robot.td.minirobot.ui.activity.statistics;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHGenderSelectActivity_ViewBinding implements Unbinder {
  public CHGenderSelectActivity target;

  @UiThread
  public CHGenderSelectActivity_ViewBinding(CHGenderSelectActivity target, View source) {
    this.target = target;

    target.mBoyBtn = Utils.findRequiredViewAsType(source, R.id.boyBtn, "field 'mBoyBtn'", SimpleDraweeView.class);
    target.mGirlBtn = Utils.findRequiredViewAsType(source, R.id.girlBtn, "field 'mGirlBtn'", SimpleDraweeView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'mNextBtn'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CHGenderSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoyBtn = null;
    target.mGirlBtn = null;
    target.mNextBtn = null;
  }
}
