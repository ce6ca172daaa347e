/*
 * Hosts EditHandleFragment in a full-width frame under the edit title, after reading the
 * difference mode the activity was started with.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.content.Intent;
import android.os.Bundle;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.control.edit.EditHandleFragment;

public class EditHandleActivity extends CHBGFrameLayoutActivity{
    
    /**
     * Holds 1 or 2 as sent by SelectDifferencesMode, and 2 when the extra is missing.
     */
    public int differenceMode ;
    
    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.edit);
        className = EditHandleFragment.class.getName();
        showFullWidthFragment(new EditHandleFragment());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set while the base setup runs.
        Intent intent = getIntent();
        if (intent != null){
            differenceMode = intent.getIntExtra("edit_hand_differe",2);
        }
        super.onCreate(savedInstanceState);
    }
}
