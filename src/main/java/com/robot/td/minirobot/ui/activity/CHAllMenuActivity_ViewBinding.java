/*
 * Binds the views of the all-menu screen to fields on a CHAllMenuActivity, and clears them again.
 * The constructor lets the superclass bind its own fields first, then looks up each view by id in
 * the given root view. unbind reverses this by nulling this class's fields before calling
 * super.unbind. The constructor must run before unbind, and unbind may only succeed once.
 */
package com.robot.td.minirobot.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuActivity_ViewBinding;
import com.robot.td.minirobot.ui.view.FontTextView;

public class CHAllMenuActivity_ViewBinding extends CHBGSlideMenuActivity_ViewBinding {
  /**
   * Holds the bound activity so unbind can reach its fields; null after unbind means the bindings
   * are already cleared.
   */
  public CHAllMenuActivity target2;

  @UiThread
  public CHAllMenuActivity_ViewBinding(CHAllMenuActivity target2, View view) {
    super(target2, view);
    this.target2 = target2;

    // Each lookup throws if the id is missing from the view or the view is not of the given class;
    // the quoted field name goes into that error message.
    target2.mQRCodeBtn = Utils.findRequiredViewAsType(view, R.id.qrCodeBtn, "field 'mQRCodeBtn'", SimpleDraweeView.class);
    target2.mCourseBtn = Utils.findRequiredViewAsType(view, R.id.courseBtn, "field 'mCourseBtn'", ConstraintLayout.class);
    target2.mTeachBtn = Utils.findRequiredViewAsType(view, R.id.teachBtn, "field 'mTeachBtn'", ConstraintLayout.class);
    target2.teachBtnIcon = Utils.findRequiredViewAsType(view, R.id.teachBtnIcon, "field 'teachBtnIcon'", SimpleDraweeView.class);
    target2.problemText = Utils.findRequiredViewAsType(view, R.id.problemText, "field 'problemText'", FontTextView.class);
    target2.mQuickStartBtn = Utils.findRequiredViewAsType(view, R.id.quickStartBtn, "field 'mQuickStartBtn'", ConstraintLayout.class);
    target2.mAIBtn = Utils.findRequiredViewAsType(view, R.id.aiBtn, "field 'mAIBtn'", ConstraintLayout.class);
    target2.mAIVideoBtn = Utils.findRequiredViewAsType(view, R.id.aiVideoBtn, "field 'mAIVideoBtn'", ConstraintLayout.class);
    target2.mTDprogramBtn = Utils.findRequiredViewAsType(view, R.id.tdprogramBtn, "field 'mTDprogramBtn'", ConstraintLayout.class);
    target2.mSwitchingkitBtn = Utils.findRequiredViewAsType(view, R.id.switchingkitBtn, "field 'mSwitchingkitBtn'", ConstraintLayout.class);
    target2.menuBG = Utils.findRequiredViewAsType(view, R.id.menuBG, "field 'menuBG'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CHAllMenuActivity target2 = this.target2;
    // A second unbind call lands here because the first one set target2 to null.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.mQRCodeBtn = null;
    target2.mCourseBtn = null;
    target2.mTeachBtn = null;
    target2.teachBtnIcon = null;
    target2.problemText = null;
    target2.mQuickStartBtn = null;
    target2.mAIBtn = null;
    target2.mAIVideoBtn = null;
    target2.mTDprogramBtn = null;
    target2.mSwitchingkitBtn = null;
    target2.menuBG = null;

    // Runs last, so this class's fields are cleared before the base binding's, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
