/*
 * Shows a slide-menu screen whose content fragment is created only after the content area is laid
 * out, so the fragment can be sized to that area's width. When the fragment reports its data as
 * loaded, the activity fills the side menu with one entry per product branch held by the
 * application. A choice in the menu scrolls the fragment to the matching position, and a choice in
 * the fragment scrolls the menu. The screen also shows a one-time language-change tip, and it
 * hides the back button when the launching intent asks for that.
 */
package com.robot.td.minirobot.ui.activity.setting;

import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuActivity;
import com.robot.td.minirobot.ui.fragment.setting.CHFirstExternalFragment;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;

public class CHFirstExternalActivity extends CHBGSlideMenuActivity {



    /**
     * Assigned only inside the runnable posted by initData, so it stays null until that runnable
     * has run after layout.
     */
    public CHFirstExternalFragment fragment;

    public CHFirstExternalActivity() {
        super(R.layout.ch_activity_bg_slidemenu);
    }

    @Override
    public void onMenuItemSelected(int position) {
        super.onMenuItemSelected(position);
        // The menu index is passed straight to the fragment, which works because menu entries are
        // built in the same order as productBranches.
        fragment.scrollToCenter(position);
    }

    @Override
    public void initData() {
        super.initData();

        // Posting to the view queues the work behind its pending layout, so getWidth returns the
        // laid-out width and not an unmeasured value.
        contentFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                fragment = CHFirstExternalFragment.newInstance(contentFrameLayout.getWidth());
                fragment.setDataListener(new CHFirstExternalFragment.DataListener() {
                    @Override
                    public void onLoaded() {
                        // One menu entry per product branch, in branch order, so menu item i
                        // stands for branch i in both directions of scrolling.
                        ArrayList<CHMenuBean> menuList = new ArrayList<>();
                        ArrayList<ModelBean> productBranches = MyApplication.getInstance().productBranches;
                        for (ModelBean productBranch : productBranches) {
                            menuList.add(new CHMenuBean(productBranch.getName()));
                        }
                        menuFragment.setItems(menuList);
                    }

                    @Override
                    public void onItemSelected(int position, boolean isScroll) {
                        if (isScroll) {
                            menuFragment.scrollToCenter(position);
                        }
                        else {
                            menuFragment.scrollToCenter(position);
                        }
                    }
                });
                // Replacing, and not adding, keeps a single content fragment in
                // contentFrameLayout.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, CHFirstExternalActivity.this.fragment).commit();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The flag is read and then cleared each time the view starts, so the tip shows at most
        // once for each time the flag is set to true.
        if (SpUtils.getBooleanOrDefault("CHANGE_LANG_TIP",false)){
            DialogUtils.showResDialog(this,R.string.CHANGE_LANG_TIP);
        }
        SpUtils.putBoolean("CHANGE_LANG_TIP",false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The message view is hidden again on every resume and not only on the first start.
        messageView.setVisibility(View.GONE);
        // The back view is hidden only when the intent carries IsHideBack true; otherwise its
        // visibility is left as it is.
        if (getIntent()!=null&&getIntent().getBooleanExtra("IsHideBack",false))
            backView.setVisibility(View.INVISIBLE);
    }

}
