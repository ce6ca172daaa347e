/*
 * Wires the shortcut-editing fragment's views into its fields. Four interface rows each get two
 * text views and a LockView, followed by six image buttons and a confirm view. The constructor
 * fills every field from the inflated layout in one pass. unbind later nulls the same fields so
 * the fragment stops holding views after its layout is gone, and a second unbind call throws.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.LockView;

public class EditShortcutFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment is set in the constructor and cleared by unbind, which treats null here
     * as a sign of a repeated call.
     */
    public EditShortcutFragment fragment;

    /**
     * Must run on the UI thread after source has been inflated. Each lookup fails with an
     * exception that cites its description string when the id is missing or the view has the wrong
     * type, so a layout lacking any of these ids cannot be bound.
     */
    @UiThread
    public EditShortcutFragment_ViewBinding(EditShortcutFragment fragment, View source) {
        this.fragment = fragment;

        //method bind field view
        fragment.mEtInterface11 = Utils.findRequiredViewAsType(source, R.id.et_interface1_1, "field 'mEtInterface11'", TextView.class);
        fragment.mEtInterface12 = Utils.findRequiredViewAsType(source, R.id.et_interface1_2, "field 'mEtInterface12'", TextView.class);
        fragment.mLvInterface1 = Utils.findRequiredViewAsType(source, R.id.lv_interface1, "field 'mLvInterface1'", LockView.class);

        // Rows 2 to 4 repeat the row 1 pattern: ids et_interfaceN_1, et_interfaceN_2 and
        // lv_interfaceN map to mEtInterfaceN1, mEtInterfaceN2 and mLvInterfaceN.
        fragment.mEtInterface21 = Utils.findRequiredViewAsType(source, R.id.et_interface2_1, "field 'mEtInterface21'", TextView.class);
        fragment.mEtInterface22 = Utils.findRequiredViewAsType(source, R.id.et_interface2_2, "field 'mEtInterface22'", TextView.class);
        fragment.mLvInterface2 = Utils.findRequiredViewAsType(source, R.id.lv_interface2, "field 'mLvInterface2'", LockView.class);

        fragment.mEtInterface31 = Utils.findRequiredViewAsType(source, R.id.et_interface3_1, "field 'mEtInterface31'", TextView.class);
        fragment.mEtInterface32 = Utils.findRequiredViewAsType(source, R.id.et_interface3_2, "field 'mEtInterface32'", TextView.class);
        fragment.mLvInterface3 = Utils.findRequiredViewAsType(source, R.id.lv_interface3, "field 'mLvInterface3'", LockView.class);

        fragment.mEtInterface41 = Utils.findRequiredViewAsType(source, R.id.et_interface4_1, "field 'mEtInterface41'", TextView.class);
        fragment.mEtInterface42 = Utils.findRequiredViewAsType(source, R.id.et_interface4_2, "field 'mEtInterface42'", TextView.class);
        fragment.mLvInterface4 = Utils.findRequiredViewAsType(source, R.id.lv_interface4, "field 'mLvInterface4'", LockView.class);

        fragment.mIvBt1 = Utils.findRequiredViewAsType(source, R.id.iv_bt1, "field 'mIvBt1'", ImageView.class);
        fragment.mIvBt2 = Utils.findRequiredViewAsType(source, R.id.iv_bt2, "field 'mIvBt2'", ImageView.class);
        fragment.mIvBt3 = Utils.findRequiredViewAsType(source, R.id.iv_bt3, "field 'mIvBt3'", ImageView.class);
        fragment.mIvBt4 = Utils.findRequiredViewAsType(source, R.id.iv_bt4, "field 'mIvBt4'", ImageView.class);
        fragment.mIvBt5 = Utils.findRequiredViewAsType(source, R.id.iv_bt5, "field 'mIvBt5'", ImageView.class);
        fragment.mIvBt6 = Utils.findRequiredViewAsType(source, R.id.iv_bt6, "field 'mIvBt6'", ImageView.class);
        // The confirm field is typed as TextView, matching its tv_confirm id.
        fragment.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mIvConfirm'", TextView.class);
    }


    @Override
    public void unbind() {
        EditShortcutFragment target = this.fragment;
        // Clearing fragment before touching any field means a second call fails here rather than
        // partway through the nulling below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        //cancel bind field view
        target.mEtInterface11 = null;
        target.mEtInterface12 = null;
        target.mLvInterface1 = null;

        target.mEtInterface21 = null;
        target.mEtInterface22 = null;
        target.mLvInterface2 = null;

        target.mEtInterface31 = null;
        target.mEtInterface32 = null;
        target.mLvInterface3 = null;

        target.mEtInterface41 = null;
        target.mEtInterface42 = null;
        target.mLvInterface4 = null;

        target.mIvBt1 = null;
        target.mIvBt2 = null;
        target.mIvBt3 = null;
        target.mIvBt4 = null;
        target.mIvBt5 = null;
        target.mIvBt6 = null;

        target.mIvConfirm  = null;
    }
}
