/*
 * Connects InitActivity's five annotated view fields to the views with matching ids under source;
 * Utils.findRequiredViewAsType fails when a view is absent or of another type. unbind clears the
 * target reference and all five fields so the activity's views can be released.
 */
package com.ralretro.aicourse.task.init;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.aicourse.customview.RectFlowIndicator;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.customview.ViewFlow;
import com.ralretro.makerzoid.R;

public class InitActivity_ViewBinding implements Unbinder {
    public InitActivity target;

    @UiThread
    public InitActivity_ViewBinding(InitActivity target, View source) {
        this.target = target;

        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", RegularTextView.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", ViewFlow.class);
        target.guideIndicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'guideIndicator'", RectFlowIndicator.class);
        target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", RegularTextView.class);
        target.mLoadTip = Utils.findRequiredViewAsType(source, R.id.loadTip, "field 'mLoadTip'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        InitActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountDown = null;
        target.guideView = null;
        target.guideIndicator = null;
        target.tvJump = null;
        target.mLoadTip = null;
    }
}
