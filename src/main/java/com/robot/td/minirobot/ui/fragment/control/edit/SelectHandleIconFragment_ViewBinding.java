/*
 * Connects SelectHandleIconFragment to its inflated layout. Three display views are looked up and
 * cast directly. The four icon views and the edit and confirm buttons are looked up, cast, kept in
 * this object and given debounced click listeners that all forward to the fragment's single
 * onViewClicked handler. unbind reverses both steps once: it nulls the fragment's fields, then
 * detaches each listener and drops the kept views.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class SelectHandleIconFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind, so a null here marks the bindings as
     * already cleared.
     */
    public SelectHandleIconFragment fragment;

    /**
     * Clickable views are kept here, apart from the fragment's fields, so unbind can still remove
     * their listeners after it has nulled those fields.
     */
    public View imageView1View;
    public View imageView2View;
    public View imageView3View;
    public View imageView4View;
    public View editButtonView;
    public View confirmButtonView;

    /**
     * The description strings passed to each lookup appear in the exception thrown when an id is
     * missing or the view has the wrong type. For the clickable views they also name
     * onViewClicked.
     */
    @UiThread
    public SelectHandleIconFragment_ViewBinding(final SelectHandleIconFragment target, View source) {
        this.fragment = target;

        //目标部件图片
        target.mImageViewBelow = Utils.findRequiredViewAsType(source, R.id.imageView_below, "field 'mImageViewBelow'", ImageView.class);
        //目标部件描述
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        //目标部件名称
        target.mTvHandshanName = Utils.findRequiredViewAsType(source, R.id.tv_handshan_name, "field 'mTvHandshanName'", TextView.class);
        //多个部件图片
        View imageView1 = Utils.findRequiredView(source, R.id.imageView1, "field 'mImageView1' and method 'onViewClicked'");
        // The view is found untyped first so the same reference serves both the typed field and
        // the listener registration.
        target.mImageView1 = Utils.castView(imageView1, R.id.imageView1, "field 'mImageView1'", ImageView.class);
        this.imageView1View = imageView1;

        // The debouncing listener ignores further taps until the main thread has finished with the
        // previous one, so a quick double tap reaches onViewClicked once. The handler tells the
        // six views apart by id.
        imageView1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The remaining clickable views repeat this sequence: find, cast, keep, then attach a
        // listener.
        View imageView2 = Utils.findRequiredView(source, R.id.imageView2, "field 'mImageView2' and method 'onViewClicked'");
        target.mImageView2 = Utils.castView(imageView2, R.id.imageView2, "field 'mImageView2'", ImageView.class);
        this.imageView2View = imageView2;

        imageView2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View imageView3 = Utils.findRequiredView(source, R.id.imageView3, "field 'mImageView3' and method 'onViewClicked'");
        target.mImageView3 = Utils.castView(imageView3, R.id.imageView3, "field 'mImageView3'", ImageView.class);
        this.imageView3View = imageView3;

        imageView3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View imageView4 = Utils.findRequiredView(source, R.id.imageView4, "field 'mImageView4' and method 'onViewClicked'");
        target.mImageView4 = Utils.castView(imageView4, R.id.imageView4, "field 'mImageView4'", ImageView.class);
        this.imageView4View = imageView4;

        imageView4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        //编辑按钮和确定按钮
        View editButton = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditBtn' and method 'onViewClicked'");
        target.mEditBtn = Utils.castView(editButton, R.id.tv_edit, "field 'mEditBtn'", TextView.class);
        this.editButtonView = editButton;

        editButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View confirmButton = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmBtn' and method 'onViewClicked'");
        target.mConfirmBtn = Utils.castView(confirmButton, R.id.tv_confirm, "field 'mConfirmBtn'", TextView.class);
        this.confirmButtonView = confirmButton;

        confirmButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    @Override
    public void unbind() {
        SelectHandleIconFragment target = this.fragment;
        // A second call throws here, before any listener is touched on views that have already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mImageViewBelow = null;
        target.mTvDes = null;
        target.mTvHandshanName = null;
        target.mImageView1 = null;
        target.mImageView2 = null;
        target.mImageView3 = null;
        target.mImageView4 = null;
        target.mEditBtn = null;
        target.mConfirmBtn = null;

        // Detaching the listeners drops the references back to the fragment that each anonymous
        // listener holds through target.
        imageView1View.setOnClickListener(null);
        imageView1View = null;
        imageView2View.setOnClickListener(null);
        imageView2View = null;
        imageView3View.setOnClickListener(null);
        imageView3View = null;
        imageView4View.setOnClickListener(null);
        imageView4View = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
