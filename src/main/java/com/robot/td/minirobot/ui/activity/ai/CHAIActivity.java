/*
 * AI menu screen: initData shows CHAIFragment through showMenuFragment and initView sets the
 * Menu_AI title, each after the CHBGFrameLayoutActivity setup it extends.
 */
package com.robot.td.minirobot.ui.activity.ai;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.ai.CHAIFragment;

public class CHAIActivity extends CHBGFrameLayoutActivity {


    @Override
    public void initData() {
        super.initData();
        showMenuFragment(new CHAIFragment());
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.Menu_AI);
    }
}
