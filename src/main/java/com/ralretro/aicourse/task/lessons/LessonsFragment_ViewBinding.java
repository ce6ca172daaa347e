/*
 * Fills LessonsFragment's three view fields from the inflated layout by id, failing when a
 * required view is missing, and clears them again on unbind.
 */
package com.ralretro.aicourse.task.lessons;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.makerzoid.R;

public class LessonsFragment_ViewBinding implements Unbinder {
  public LessonsFragment target;

  @UiThread
  public LessonsFragment_ViewBinding(LessonsFragment target, View source) {
    this.target = target;

    target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
    // Views whose field type is narrower than View are fetched with a type check against the
    // expected class.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    LessonsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusBar = null;
    target.rvList = null;
    target.ivScan = null;
  }
}
