/*
 * Binds EditModelActivity's six shortcut ImageViews and its two add icons. Clicks on both add
 * icons and on btnLayout are routed to logoClick, which dispatches by view id. The clickable views
 * are also kept here so unbind can remove their listeners. unbind nulls target first, so it may
 * run once only.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class EditModelActivity_ViewBinding implements Unbinder {
	/**
	 * Nulled by unbind, which is what makes a second unbind call throw.
	 */
	public EditModelActivity target;

	public View add1View;

	public View add2View;

	public View btnLayoutView;

	/**
	 * Each required lookup throws if its id is missing from source. The six shortcut views get
	 * fields only, with no listener.
	 */
	@UiThread
	public EditModelActivity_ViewBinding(final EditModelActivity target, View source) {
		this.target = target;
        target.mIvBt1 = Utils.findRequiredViewAsType(source, R.id.iv_bt1, "field 'mIvBt1'", ImageView.class);
        target.mIvBt2 = Utils.findRequiredViewAsType(source, R.id.iv_bt2, "field 'mIvBt2'", ImageView.class);
        target.mIvBt3 = Utils.findRequiredViewAsType(source, R.id.iv_bt3, "field 'mIvBt3'", ImageView.class);
        target.mIvBt4 = Utils.findRequiredViewAsType(source, R.id.iv_bt4, "field 'mIvBt4'", ImageView.class);
        target.mIvBt5 = Utils.findRequiredViewAsType(source, R.id.iv_bt5, "field 'mIvBt5'", ImageView.class);
        target.mIvBt6 = Utils.findRequiredViewAsType(source, R.id.iv_bt6, "field 'mIvBt6'", ImageView.class);
        // The add icons need both a field cast and a listener, so the looked-up view is kept in a
        // local and stored for unbind.
        View view = Utils.findRequiredView(source, R.id.iv_add1, "field 'mIvAdd1' and method 'logoClick'");
        target.mIvAdd1 = Utils.castView(view, R.id.iv_add1, "field 'mIvAdd1'", ImageView.class);
        add1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add2, "field 'mIvAdd2' and method 'logoClick'");
        target.mIvAdd2 = Utils.castView(view, R.id.iv_add2, "field 'mIvAdd2'", ImageView.class);
        add2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logoClick(v);
            }
        });

        // btnLayout has no activity field and is looked up only so logoClick can be attached.
        view = Utils.findRequiredView(source, R.id.btnLayout, "method 'logoClick'");
        btnLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.logoClick(v);
            }
        });
	}

	@Override
	public void unbind() {
		EditModelActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
        // Clearing the activity's fields releases its references to the layout's views.
        target.mIvBt1 = null;
        target.mIvBt2 = null;
        target.mIvBt3 = null;
        target.mIvBt4 = null;
        target.mIvBt5 = null;
        target.mIvBt6 = null;
        target.mIvAdd1 = null;
        target.mIvAdd2 = null;

        // Listeners are detached because each one captures the activity through target.
        add1View.setOnClickListener(null);
        add1View = null;
        add2View.setOnClickListener(null);
        add2View = null;
        btnLayoutView.setOnClickListener(null);
        btnLayoutView = null;
    }
}
