/*
 * Binds the slide-menu activity's menu, menu-background and content frame layouts by view id when
 * constructed, and unbind clears all three fields. The binding keeps its target until unbind runs,
 * so a second unbind finds it null and throws.
 */
package com.robot.td.minirobot.ui.activity.bg;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robot.td.minirobot.R;

public class CHBGSlideMenuActivity_ViewBinding implements Unbinder {
    public CHBGSlideMenuActivity target;

    @UiThread
    public CHBGSlideMenuActivity_ViewBinding(CHBGSlideMenuActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails if the id is absent or the view is not a
        // FrameLayout, and names the quoted field in its error.
        target.mFrameLayoutMenu = Utils.findRequiredViewAsType(source, R.id.fg_menu, "field 'mFrameLayoutMenu'", FrameLayout.class);
        target.mFrameLayoutMenuBG = Utils.findRequiredViewAsType(source, R.id.fg_menu_bg, "field 'mFrameLayoutMenuBG'", FrameLayout.class);
        target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CHBGSlideMenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameLayoutMenu = null;
        target.mFrameLayoutMenuBG = null;
        target.contentFrameLayout = null;
    }
}
