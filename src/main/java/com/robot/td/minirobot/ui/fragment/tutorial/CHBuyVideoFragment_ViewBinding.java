/*
 * Looks up the five views of CHBuyVideoFragment in the inflated layout, stores them in its fields,
 * and sets them back to null on unbind.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHBuyVideoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; it is null once unbind has run.
   */
  public CHBuyVideoFragment target;

  @UiThread
  public CHBuyVideoFragment_ViewBinding(CHBuyVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted field name appears in that error.
    target._videoImageView = Utils.findRequiredViewAsType(source, R.id.videoImageView, "field '_videoImageView'", SimpleDraweeView.class);
    target._infoMsg = Utils.findRequiredViewAsType(source, R.id.infoMsg, "field '_infoMsg'", TextView.class);
    target._payBtn = Utils.findRequiredViewAsType(source, R.id.payBtn, "field '_payBtn'", TextView.class);
    target._codeBtn = Utils.findRequiredViewAsType(source, R.id.codeBtn, "field '_codeBtn'", TextView.class);
    target._qrCodeBtn = Utils.findRequiredViewAsType(source, R.id.qrCodeBtn, "field '_qrCodeBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    CHBuyVideoFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._videoImageView = null;
    target._infoMsg = null;
    target._payBtn = null;
    target._codeBtn = null;
    target._qrCodeBtn = null;
  }
}
