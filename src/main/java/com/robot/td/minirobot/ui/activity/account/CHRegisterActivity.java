/*
 * Registration screen: after CHLoginBGActivity has set up its views, it shows CHRegisterFragment
 * in the shared login layout and titles it Register.
 */
package com.robot.td.minirobot.ui.activity.account;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.fragment.account.CHRegisterFragment;
import com.robot.td.minirobot.utils.ResUtils;

public class CHRegisterActivity extends CHLoginBGActivity {


    @Override
    public void initView() {
        super.initView();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_content, new CHRegisterFragment()).commit();
        tvTitle.setText(ResUtils.getString(R.string.Register));

    }
}
