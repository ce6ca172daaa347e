/*
 * Butter Knife view binding for CHAgeSelectActivity. The constructor resolves each annotated view
 * by id inside source and stores it in the activity's fields, and unbind later clears those same
 * fields. The binding keeps the activity in target until unbind, which may succeed only once.
 */
package com.robot.td.minirobot.ui.activity.statistics;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHAgeSelectActivity_ViewBinding implements Unbinder {
  public CHAgeSelectActivity target;

  @UiThread
  public CHAgeSelectActivity_ViewBinding(CHAgeSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // requested class; the quoted field name is used in that error message.
    target.mAgeBtn1 = Utils.findRequiredViewAsType(source, R.id.ageBtn1, "field 'mAgeBtn1'", ConstraintLayout.class);
    target.mAgeBtn2 = Utils.findRequiredViewAsType(source, R.id.ageBtn2, "field 'mAgeBtn2'", ConstraintLayout.class);
    target.mAgeBtn3 = Utils.findRequiredViewAsType(source, R.id.ageBtn3, "field 'mAgeBtn3'", ConstraintLayout.class);
    target.mAgeIcon1 = Utils.findRequiredViewAsType(source, R.id.ageIcon1, "field 'mAgeIcon1'", SimpleDraweeView.class);
    target.mAgeNum1 = Utils.findRequiredViewAsType(source, R.id.ageNum1, "field 'mAgeNum1'", SimpleDraweeView.class);
    target.mAgeIcon2 = Utils.findRequiredViewAsType(source, R.id.ageIcon2, "field 'mAgeIcon2'", SimpleDraweeView.class);
    target.mAgeNum2 = Utils.findRequiredViewAsType(source, R.id.ageNum2, "field 'mAgeNum2'", SimpleDraweeView.class);
    target.mAgeIcon3 = Utils.findRequiredViewAsType(source, R.id.ageIcon3, "field 'mAgeIcon3'", SimpleDraweeView.class);
    target.mAgeNum3 = Utils.findRequiredViewAsType(source, R.id.ageNum3, "field 'mAgeNum3'", SimpleDraweeView.class);
    target.mPreBtn = Utils.findRequiredViewAsType(source, R.id.preBtn, "field 'mPreBtn'", SimpleDraweeView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'mNextBtn'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CHAgeSelectActivity target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree, so any later use of
    // these fields meets null.
    target.mAgeBtn1 = null;
    target.mAgeBtn2 = null;
    target.mAgeBtn3 = null;
    target.mAgeIcon1 = null;
    target.mAgeNum1 = null;
    target.mAgeIcon2 = null;
    target.mAgeNum2 = null;
    target.mAgeIcon3 = null;
    target.mAgeNum3 = null;
    target.mPreBtn = null;
    target.mNextBtn = null;
  }
}
