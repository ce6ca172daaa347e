/*
 * Framed screen that shows the parameter fragment; the fragment and the title are set in initView,
 * after the base view setup.
 */
package com.robot.td.minirobot.ui.activity.setting;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.setting.CHParameterFragment;
import com.robot.td.minirobot.utils.ResUtils;

public class CHParameterActivity extends CHBGFrameLayoutActivity {

    @Override
    public void initView() {
        super.initView();
        showFragment(new CHParameterFragment());
        titleView.setText(ResUtils.getString(R.string.Parameter));
    }

}
