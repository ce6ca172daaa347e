/*
 * CHBGActivity fixed to ch_activity_bg_framelayout, with helpers that place a fragment into one of
 * four containers of that layout.
 */
package com.robot.td.minirobot.ui.activity.bg;

import androidx.fragment.app.Fragment;

import com.robot.td.minirobot.R;

public class CHBGFrameLayoutActivity extends CHBGActivity {
    public CHBGFrameLayoutActivity() {
        super(R.layout.ch_activity_bg_framelayout);
    }

    /**
     * replace drops whatever fragment the container held, and commit schedules the change rather
     * than applying it before this method returns.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    public void showFullWidthFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutWidthFull, fragment).commit();
    }

    public void showRecycleViewFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.recycleViewFrameLayout, fragment).commit();
    }

    public void showMenuFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.menuFrameLayout, fragment).commit();
    }
}
