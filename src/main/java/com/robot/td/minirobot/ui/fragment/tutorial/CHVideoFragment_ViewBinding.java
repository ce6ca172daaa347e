/*
 * Fills the four view fields of a CHVideoFragment from an inflated layout and clears them again on
 * unbind.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;

public class CHVideoFragment_ViewBinding implements Unbinder {
  public CHVideoFragment target;

  @UiThread
  public CHVideoFragment_ViewBinding(CHVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.videoImageView, "field 'videoImageView'", CHSimpleDraweeView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", ConstraintLayout.class);
    target.playBtnImage = Utils.findRequiredViewAsType(source, R.id.playBtnImage, "field 'playBtnImage'", ImageView.class);
    target.sortArea = Utils.findRequiredViewAsType(source, R.id.sortArea, "field 'sortArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CHVideoFragment target = this.target;
    // A second unbind throws, because the first one cleared target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any use of them afterwards hits null.
    target.videoImageView = null;
    target.playBtn = null;
    target.playBtnImage = null;
    target.sortArea = null;
  }
}
