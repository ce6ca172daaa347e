/*
 * Binds the four required views of CHAIVideoQuestionActivity from a source view into its fields
 * and clears them again on unbind. Each lookup fails with an exception naming the field if the id
 * is missing or the view has another type. A second unbind throws, because the first one drops the
 * target reference.
 */
package com.robot.td.minirobot.ui.activity.aivideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.widget.tbs.X5WebView;

public class CHAIVideoQuestionActivity_ViewBinding implements Unbinder {
  private CHAIVideoQuestionActivity target;

  @UiThread
  public CHAIVideoQuestionActivity_ViewBinding(CHAIVideoQuestionActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5WebView.class);
    target.hornBtn = Utils.findRequiredViewAsType(source, R.id.hornBtn, "field 'hornBtn'", ImageView.class);
    target.optionArea = Utils.findRequiredViewAsType(source, R.id.optionArea, "field 'optionArea'", LinearLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    CHAIVideoQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what makes any later unbind call hit the "already cleared"
    // check.
    this.target = null;

    target.webView = null;
    target.hornBtn = null;
    target.optionArea = null;
    target.submitBtn = null;
  }
}
