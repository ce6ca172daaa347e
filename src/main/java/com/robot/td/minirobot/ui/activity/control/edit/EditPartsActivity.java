/*
 * Shows the editor chosen by the edit_what value that EditModelActivity stores before launching
 * this screen: handle icon selection for 0 or 1, shortcut editing for 2.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.control.edit.EditShortcutFragment;
import com.robot.td.minirobot.ui.fragment.control.edit.SelectHandleIconFragment;
import com.robot.td.minirobot.utils.SpUtils;

public class EditPartsActivity extends CHBGFrameLayoutActivity {

	@Override
	public void initView() {
		super.initView();
		titleView.setText(R.string.edit);
		int type = SpUtils.getInt("edit_what");
		// Any other value shows no fragment, and className is set only for the shortcut editor.
		switch (type) {
			case 0:
			case 1:
				showFullWidthFragment(new SelectHandleIconFragment());
				break;
			case 2:
				className = EditShortcutFragment.class.getName();
				showFullWidthFragment(new EditShortcutFragment());
				break;
		}
	}
}
