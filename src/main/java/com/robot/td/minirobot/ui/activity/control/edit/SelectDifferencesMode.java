/*
 * Offers two options, each of which opens EditHandleActivity with edit_hand_differe set to 1
 * (iv_differe) or 2 (iv_no_differe) and then closes this screen.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;

public class SelectDifferencesMode extends CHBGActivity {
	
	public SelectDifferencesMode() {
		super(R.layout.activity_differe_mode);
	}
	
	@Override
	public void initView() {
		super.initView();
		// Binds the click handler for both option views.
		ButterKnife.bind(this);
		titleView.setText(R.string.edit);
	}
	
	@OnClick({R.id.iv_differe, R.id.iv_no_differe})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_differe:
				startActivity(new Intent(this, EditHandleActivity.class).putExtra("edit_hand_differe", 1));
				// finish runs after the editor is started, so back from the editor skips this
				// chooser.
				finish();
				break;
			case R.id.iv_no_differe:
				startActivity(new Intent(this, EditHandleActivity.class).putExtra("edit_hand_differe", 2));
				finish();
				break;
		}
		
	}
}
