/*
 * Connects AlbumActivity to its layout. The constructor looks up the roulette menu view and the
 * edit button in source, stores the menu in the activity's field, and routes edit clicks to
 * onViewClicked. unbind undoes both.
 */
package com.robot.td.minirobot.ui.activity.album;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;

public class AlbumActivity_ViewBinding implements Unbinder {
  public AlbumActivity target;

  public View viewEdit;

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing id or a view of another type fails here instead of
    // leaving the field null.
    target.mRsvSettings = Utils.findRequiredViewAsType(source, R.id.rsv_menu, "field 'mRsvSettings'", RouletteSelectionView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    viewEdit = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRsvSettings = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
