/*
 * Settings screen that places the settings menu fragment during data setup and sets its title from
 * the settings string once the base view is ready.
 */
package com.robot.td.minirobot.ui.activity.setting;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentSettings;

public class CHSettingActivity extends CHBGFrameLayoutActivity {


    @Override
    public void initData() {
        super.initData();
        showMenuFragment(new MenuFragmentSettings());
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.settings);
    }
}
