/*
 * Hosts a CHFPVFragment in the imageBG container and keeps the screen on while the activity is in
 * the foreground, adding the flag in onResume and clearing it in onPause.
 */
package com.robot.td.minirobot.ui.activity;

import android.view.WindowManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.fragment.fpv.CHFPVFragment;

public class FPVActivity extends CHBGActivity {

    public CHFPVFragment fpvFragment;

    @Override
    public void initView() {
        super.initView();

        // The fragment is built from titleView and placed in the imageBG container.
        fpvFragment = CHFPVFragment.newInstance(titleView);
        // replace swaps out any fragment already in imageBG instead of stacking another one on
        // top.
        getSupportFragmentManager().beginTransaction().replace(R.id.imageBG, fpvFragment).commit();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the flag added in onResume, so the screen may turn off while the activity is
        // not in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
