/*
 * Shows the language-choice fragment as menu content inside the framed background layout and sets
 * the title to the language string.
 */
package com.robot.td.minirobot.ui.activity.setting;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.setting.CHLanguageFragment;

public class CHLanguageActivity extends CHBGFrameLayoutActivity {


    @Override
    public void initData() {
        super.initData();
        showMenuFragment(new CHLanguageFragment());
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.language);
    }
}
