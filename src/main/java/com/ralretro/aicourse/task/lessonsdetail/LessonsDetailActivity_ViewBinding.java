/*
 * Fills the activity's four @BindView fields from the given root view and clears them on unbind.
 * Each lookup goes through ButterKnife's required-view helpers, which fail when the id is absent
 * or the view has a different type.
 */
package com.ralretro.aicourse.task.lessonsdetail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

public class LessonsDetailActivity_ViewBinding implements Unbinder {
    public LessonsDetailActivity target;

    @UiThread
    public LessonsDetailActivity_ViewBinding(LessonsDetailActivity target, View source) {
        this.target = target;

        target.vStatusBar = Utils.findRequiredView(source, R.id.v_statusBar, "field 'vStatusBar'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", RegularTextView.class);
    }

    @Override
    public void unbind() {
        LessonsDetailActivity target = this.target;
        // Unbinding works once: target is nulled just below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vStatusBar = null;
        target.rvList = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
