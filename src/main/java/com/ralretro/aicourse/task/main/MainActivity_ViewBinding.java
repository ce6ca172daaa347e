/*
 * Binds MainActivity's pager and five tab views from the inflated layout, and clears them again on
 * unbind.
 */
package com.ralretro.aicourse.task.main;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralretro.aicourse.customview.CustomViewPager;
import com.ralretro.aicourse.customview.TabView;
import com.ralretro.makerzoid.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity activity;

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.activity = mainActivity;
        // findRequiredViewAsType fails if the id is absent or of another type; the quoted field
        // name is used in that error.
        mainActivity.vpContent = Utils.findRequiredViewAsType(view, R.id.vp_content, "field 'vpContent'", CustomViewPager.class);
        mainActivity.tab1 = Utils.findRequiredViewAsType(view, R.id.tab1, "field 'tab1'", TabView.class);
        mainActivity.tab_shop = Utils.findRequiredViewAsType(view, R.id.tab_shop, "field 'tab_shop'", TabView.class);
        mainActivity.tab2 = Utils.findRequiredViewAsType(view, R.id.tab2, "field 'tab2'", TabView.class);
        mainActivity.tab3 = Utils.findRequiredViewAsType(view, R.id.tab3, "field 'tab3'", TabView.class);
        mainActivity.tab4 = Utils.findRequiredViewAsType(view, R.id.tab4, "field 'tab4'", TabView.class);
    }

    @Override
    public void unbind() {
        MainActivity mainActivity = this.activity;
        // activity is nulled on the first call, so a second unbind throws instead of clearing
        // again.
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        mainActivity.vpContent = null;
        mainActivity.tab1 = null;
        mainActivity.tab_shop = null;
        mainActivity.tab2 = null;
        mainActivity.tab3 = null;
        mainActivity.tab4 = null;
    }
}
