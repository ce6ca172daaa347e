/*
 * Binds the fragment's videoList and star fields to views found by id in the given source view,
 * and clears them again on unbind. The constructor must run before the fields are used.
 */
package com.robot.td.minirobot.ui.fragment.aivideo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHAIVideoListFragment_ViewBinding implements Unbinder {
  public CHAIVideoListFragment target;

  @UiThread
  public CHAIVideoListFragment_ViewBinding(CHAIVideoListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.videoList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'videoList'", RecyclerView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", TextView.class);
  }

  @Override
  public void unbind() {
    CHAIVideoListFragment target = this.target;
    // unbind nulls target on its first call, so a second call throws here instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoList = null;
    target.star = null;
  }
}
