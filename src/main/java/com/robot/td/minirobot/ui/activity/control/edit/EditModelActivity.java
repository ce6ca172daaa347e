/*
 * Edits a control mode held in Global. It shows the mode's two handle icons and six shortcut
 * buttons, launches EditPartsActivity to change them, and saves the result to the database. The
 * part to edit is passed through SpUtils key edit_what (0 left icon, 1 right icon, 2 shortcuts)
 * rather than through intent extras. Edits land in Global, so onResume redraws from Global after
 * each return. The modeling extra chooses the save path: true saves at once, false first asks for
 * a unique name; back and both save paths clear Global.
 */
package com.robot.td.minirobot.ui.activity.control.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.List;

public class EditModelActivity extends CHBGActivity {
	@BindView(R.id.iv_bt1)
	ImageView mIvBt1;
	@BindView(R.id.iv_bt2)
	ImageView mIvBt2;
	@BindView(R.id.iv_bt3)
	ImageView mIvBt3;
	@BindView(R.id.iv_bt4)
	ImageView mIvBt4;
	@BindView(R.id.iv_bt5)
	ImageView mIvBt5;
	@BindView(R.id.iv_bt6)
	ImageView mIvBt6;
	@BindView(R.id.iv_add1)
	ImageView mIvAdd1;
	@BindView(R.id.iv_add2)
	ImageView mIvAdd2;
	/**
	 * Name prompt built in initView. It is shown only when modeling is false.
	 */
	public AlertDialog dialog;
	public EditText nameEdit;
	/**
	 * Set from the edit_modeling extra, and false when the extra is absent.
	 */
	public boolean modeling;

	public EditModelActivity() {
		super(R.layout.activity_add_model);
	}

	/**
	 * Back clears the shared mode and shortcut list, so a later edit does not pick up these
	 * unsaved changes.
	 */
	@Override
	public void onBackClicked() {
		super.onBackClicked();
		Global.clearModeBean();
		Global.clearShortcutList();

	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			modeling = intent.getBooleanExtra("edit_modeling", false);
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// While modeling, the save button saves the mode and its shortcuts to the database
		// without asking for a name. Otherwise it opens the name dialog.
		messageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (modeling) {
					// finish only schedules the close, so the saves below still run. Global is
					// cleared only after them, because both saves read from it.
					finish();
					DBUtils3_0.updateMode(Global.getModeBean());
					DBUtils3_0.updateShortcuts(Global.getShortcutList());
					Global.clearModeBean();
					Global.clearShortcutList();
					Utils.showToast(R.string.save_success);
				} else {
					dialog.show();
				}
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		titleView.setText(R.string.edit);
		// The dialog layout's root view must be an EditText, or this cast fails.
		nameEdit = (EditText) LayoutInflater.from(this).inflate(R.layout.dialog_mode_name, null);
		dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setView(nameEdit)
				.setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The name is trimmed, so a name of only spaces counts as empty and is
						// refused.
						String name = nameEdit.getText().toString().trim();
						if (name.length() == 0) {
							Utils.showToast(R.string.mode_name_hint);
						} else {
							ModeBean bean = DBUtils3_0.findModeByName(name);
							// Accepts a name no mode uses yet. While modeling, it also accepts the
							// name already held by the mode being edited, so that mode can be
							// saved again under its own name. Any other match is rejected.
							if (bean == null || (modeling && bean.getId() == Global.getModeBean().getId())) {
								Global.getModeBean().setName(name);
								List<ShortcutBean> list = Global.getShortcutList();
								// Each shortcut carries the mode's name as well, so all of them
								// are renamed with it.
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setName(name);
								}
								dialog.dismiss();
								finish();
								// While modeling, only the mode row is written; otherwise the
								// shortcuts are saved too.
								if (modeling) {
                                    DBUtils3_0.updateMode(Global.getModeBean());
                                } else {
                                    DBUtils3_0.updateMode(Global.getModeBean());
                                    DBUtils3_0.updateShortcuts(Global.getShortcutList());
                                }

								Global.clearModeBean();
								Global.clearShortcutList();
								Utils.showToast(R.string.save_success);
							} else {
								Utils.showToast(R.string.name_already_exists);
							}
						}
					}
				})
				.setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Clears the typed name so the prompt opens empty next time.
						nameEdit.setText(null);
						dialog.dismiss();
					}
				}).create();
		messageView.setVisibility(View.VISIBLE);
		messageView.setActualImageResource(R.drawable.btn_save_edu);
	}


	/**
	 * Stores the part to edit under edit_what before launching, because EditPartsActivity reads
	 * that key in initView to choose its fragment. btnLayout also resets editing_bt to 0.
	 */
	@OnClick({R.id.iv_add1, R.id.iv_add2,R.id.btnLayout})
	public void logoClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add1:
				SpUtils.putInt("edit_what", 0);
				startActivityForResult(new Intent(this, EditPartsActivity.class), 100);
				break;
			case R.id.iv_add2:
				SpUtils.putInt("edit_what", 1);
				startActivityForResult(new Intent(this, EditPartsActivity.class), 200);
				break;
			case R.id.btnLayout:
				SpUtils.putInt("edit_what", 2);
				SpUtils.putInt("editing_bt",0);
				startActivityForResult(new Intent(this, EditPartsActivity.class), 300);
				break;
		}
	}

	/**
	 * Redraws after a return from EditPartsActivity, with a null icon index treated as 0. Global's
	 * mode bean must be set at this point.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Integer value = Global.getModeBean().getLeftIcon();
		setHandleIcon(value == null ? 0 : value, mIvAdd1);
		value = Global.getModeBean().getRightIcon();
		setHandleIcon(value == null ? 0 : value, mIvAdd2);
		updateButtonAlpha();
	}

	/**
	 * Hardware back goes through onBackClicked so that it clears Global the same way. Returning
	 * true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * position indexes a five-entry table, so it must be 0 to 4. 0 passes resource id 0, and a
	 * larger value throws ArrayIndexOutOfBoundsException.
	 */
	public final void setHandleIcon(int position, ImageView iv) {
		int[] icons = {0, R.drawable.handshank_1_edu, R.drawable.handshank_2_edu,
				R.drawable.handshank_3_edu, R.drawable.handshank_4_edu};
		iv.setImageResource(icons[position]);
	}

	/**
	 * List index i drives button i+1, at full alpha if CalculateUtils reports an interswitch
	 * enabled and half alpha if not. For example, three shortcuts with only the second disabled
	 * give 1, 0.5, 1 and leave buttons 4 to 6 unchanged. Entries past the sixth are ignored.
	 */
	public final void updateButtonAlpha() {
		List<ShortcutBean> list = Global.getShortcutList();
		for (int i = 0; i < list.size(); i++) {
			boolean b = CalculateUtils.hasInterSwitchEnabled(list.get(i));
			switch (i) {
				case 0:
					mIvBt1.setAlpha(b ? 1f : 0.5f);
					break;
				case 1:
					mIvBt2.setAlpha(b ? 1f : 0.5f);
					break;
				case 2:
					mIvBt3.setAlpha(b ? 1f : 0.5f);
					break;
				case 3:
					mIvBt4.setAlpha(b ? 1f : 0.5f);
					break;
				case 4:
					mIvBt5.setAlpha(b ? 1f : 0.5f);
					break;
				case 5:
					mIvBt6.setAlpha(b ? 1f : 0.5f);
					break;
			}
		}
	}

	/**
	 * These static accessors give other classes read access to the dialog, the name field and the
	 * modeling flag.
	 */
	public static AlertDialog getDialog(EditModelActivity activity){
		return activity.dialog;
	}

	public static EditText getNameEdit(EditModelActivity activity){
		return activity.nameEdit;
	}
	public static boolean isModeling(EditModelActivity activity){
		return activity.modeling;
	}
}
