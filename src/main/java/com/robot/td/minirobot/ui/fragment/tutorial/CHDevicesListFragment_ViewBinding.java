/*
 * Finds the recycler view of CHDevicesListFragment in the inflated layout and clears the field
 * again on unbind.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHDevicesListFragment_ViewBinding implements Unbinder {
  public CHDevicesListFragment target;

  @UiThread
  public CHDevicesListFragment_ViewBinding(CHDevicesListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, naming the field in the
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CHDevicesListFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
