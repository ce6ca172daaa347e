/*
 * Change-password screen: shows CHUpdatePasswordFragment in the frame-layout base and sets its
 * title. That fragment class defines the action name that the mine-info and phone-verify screens
 * listen for.
 */
package com.robot.td.minirobot.ui.activity.account;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.account.CHUpdatePasswordFragment;
import com.robot.td.minirobot.utils.ResUtils;

public class CHUpdatePasswordActivity extends CHBGFrameLayoutActivity {


    @Override
    public void initView() {
        super.initView();
        showFragment(new CHUpdatePasswordFragment());
        titleView.setText(ResUtils.getString(R.string.ChangePassword));
    }

}
