/*
 * Connects PackageFragment's three @BindView fields to views found by id in the inflated layout. A
 * missing view fails immediately, and rvList and ivScan must also have the expected types. unbind
 * sets the fields and the target to null.
 */
package com.ralretro.aicourse.task.packages;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.makerzoid.R;

public class PackageFragment_ViewBinding implements Unbinder {
    public PackageFragment target;

    @UiThread
    public PackageFragment_ViewBinding(PackageFragment target, View source) {
        this.target = target;

        target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    }

    @Override
    public void unbind() {
        PackageFragment target = this.target;
        // Clearing the target on the first unbind makes a second unbind throw, rather than quietly
        // touching a fragment that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vStatusBar = null;
        target.rvList = null;
        target.ivScan = null;
    }
}
