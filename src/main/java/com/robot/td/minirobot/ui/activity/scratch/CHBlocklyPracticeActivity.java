/*
 * Shows the quick-start practice list: on creation it places a ScratchFragmentPractice in the base
 * layout's list slot and sets the matching title.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.os.Bundle;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.scratch.ScratchFragmentPractice;
import com.robot.td.minirobot.utils.ResUtils;

public class CHBlocklyPracticeActivity extends CHBGFrameLayoutActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScratchFragmentPractice practiceFragment = new ScratchFragmentPractice();
        showRecycleViewFragment(practiceFragment);
        titleView.setText(ResUtils.getString(R.string.Menu_Quick_Start));
    }
}
