/*
 * Connects CHPlayerActivity's player field to the view with id player, searched from the window's
 * decor view unless another root view is given, and clears that field again on unbind.
 */
package com.robot.td.minirobot.widget.player;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHPlayerActivity_ViewBinding implements Unbinder {
  private CHPlayerActivity target;

  @UiThread
  public CHPlayerActivity_ViewBinding(CHPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CHPlayerActivity_ViewBinding(CHPlayerActivity target, View source) {
    this.target = target;

    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", CHJzvdStdAIVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CHPlayerActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
  }
}
