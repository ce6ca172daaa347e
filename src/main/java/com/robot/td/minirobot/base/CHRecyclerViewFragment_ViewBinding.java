/*
 * ButterKnife Unbinder for CHRecyclerViewFragment. The constructor assigns mRecyclerView from the
 * view with ID recyclerView in the inflated source, and unbind clears that field and the target
 * reference.
 */
package com.robot.td.minirobot.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHRecyclerViewFragment_ViewBinding implements Unbinder {
    public CHRecyclerViewFragment target;

    @UiThread
    public CHRecyclerViewFragment_ViewBinding(CHRecyclerViewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no view with this ID or that view is not
        // a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * 当前页面的view被回收了
     */
    @Override
    public void unbind() {
        CHRecyclerViewFragment target = this.target;
        if (target == null) {
            // A second unbind throws, which is why BaseFragment sets its unbinder to null after
            // the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRecyclerView = null;
        }
    }
}
