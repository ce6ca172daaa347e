/*
 * Builds the custom-control list screen on the frame-layout base: it installs a control menu
 * fragment, sets the title and reveals the edit and add buttons. The edit button toggles selection
 * of every item in that fragment, and the add button opens the icon-selection screen.
 */
package com.robot.td.minirobot.ui.activity.control;

import android.content.Intent;
import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.activity.control.edit.SelectModeIconActivity;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentControl;
import com.robot.td.minirobot.utils.ResUtils;

public class CHCustomControlListActivity extends CHBGFrameLayoutActivity {
    public MenuFragmentControl menuFragment;

    @Override
    public void initView() {
        super.initView();

        menuFragment = new MenuFragmentControl();
        showMenuFragment(menuFragment);

        titleView.setText(ResUtils.getString(R.string.itemBtn_control));
        editView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // This handler dereferences menuFragment, which is created only in initView.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFragment.toggleAllSelected();
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CHCustomControlListActivity.this, SelectModeIconActivity.class);
                startActivity(intent);
            }
        });

    }
}
