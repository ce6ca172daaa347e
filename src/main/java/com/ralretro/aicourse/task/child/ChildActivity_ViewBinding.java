/*
 * Wires ChildActivity's view fields to their views by resource id, and clears them again in
 * unbind. ButterKnife's findRequired helpers throw if a view is missing or has the wrong type, and
 * name the field in the message.
 */
package com.ralretro.aicourse.task.child;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

public class ChildActivity_ViewBinding implements Unbinder {
  public ChildActivity target;

  @UiThread
  public ChildActivity_ViewBinding(ChildActivity target, View source) {
    this.target = target;

    // vStatusBar, vBoySelect and vGirlSelect are plain Views and need no cast; the other fields
    // are checked against their declared types.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", RegularTextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_childBirthday, "field 'tvBirthday'", RegularTextView.class);
    target.etChildName = Utils.findRequiredViewAsType(source, R.id.et_childName, "field 'etChildName'", EditText.class);
    target.vBoySelect = Utils.findRequiredView(source, R.id.v_boySelect, "field 'vBoySelect'");
    target.vGirlSelect = Utils.findRequiredView(source, R.id.v_girlSelect, "field 'vGirlSelect'");
    target.ivBoy = Utils.findRequiredViewAsType(source, R.id.iv_boy, "field 'ivBoy'", ImageView.class);
    target.ivGirl = Utils.findRequiredViewAsType(source, R.id.iv_girl, "field 'ivGirl'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChildActivity target = this.target;
    // A second unbind fails here, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusBar = null;
    target.rvList = null;
    target.tvSave = null;
    target.tvBirthday = null;
    target.etChildName = null;
    target.vBoySelect = null;
    target.vGirlSelect = null;
    target.ivBoy = null;
    target.ivGirl = null;
    target.ivBack = null;
  }
}
