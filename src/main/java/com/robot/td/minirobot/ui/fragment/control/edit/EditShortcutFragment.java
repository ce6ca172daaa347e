/*
 * Lets the user edit six shortcut entries from a shared list read from Global; each entry holds a
 * gear, a direction and an on/off switch for four interfaces. One entry is shown at a time, chosen
 * by currentIndex. Switching through one of six buttons first writes the visible views back into
 * the current bean, then changes the index, re-highlights the buttons and loads the new bean into
 * the views. Gear and direction fields are edited through single-choice dialogs, and lock views
 * toggle whether an interface is active. Per-entry flag arrays are swapped in and out of four
 * savedFlag fields in step with each load and save.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.ui.view.LockView;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.List;

public class EditShortcutFragment extends BaseFragment {
    /**
     * Index into shortcuts of the entry now on screen, from 0 to 5. saveViewsToShortcut and
     * loadShortcutToViews both read it, so it must change only between a save and a load.
     */
    public int currentIndex;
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
    @BindView(R.id.et_interface1_1)
    TextView mEtInterface11;
    @BindView(R.id.et_interface1_2)
    TextView mEtInterface12;
    @BindView(R.id.et_interface2_1)
    TextView mEtInterface21;
    @BindView(R.id.et_interface2_2)
    TextView mEtInterface22;
    @BindView(R.id.et_interface3_1)
    TextView mEtInterface31;
    @BindView(R.id.et_interface3_2)
    TextView mEtInterface32;
    @BindView(R.id.et_interface4_1)
    TextView mEtInterface41;
    @BindView(R.id.et_interface4_2)
    TextView mEtInterface42;
    @BindView(R.id.lv_interface1)
    LockView mLvInterface1;
    @BindView(R.id.lv_interface2)
    LockView mLvInterface2;
    @BindView(R.id.lv_interface3)
    LockView mLvInterface3;
    @BindView(R.id.lv_interface4)
    LockView mLvInterface4;
    @BindView(R.id.tv_confirm)
    TextView mIvConfirm;

    /**
     * Raw list of ShortcutBean entries; every access casts the element. The code reads indexes 0
     * to 5, so the list needs at least six entries. Edits are written into these bean objects in
     * place.
     */
    public List shortcuts;
    /**
     * Set to true until the first updateInterfaceViews call clears it. After that, every call in
     * this class uses setLockState.
     */
    public boolean firstLayout = true;

    //对话框选中项
    public int dialogSelection;

    //快捷保存状态
    public boolean savedFlag1;
    public boolean savedFlag2;
    public boolean savedFlag3;
    public boolean savedFlag4;
    /**
     * One four-flag array per entry: pageFlags0 for index 0 through pageFlags5 for index 5.
     * loadSavedFlags copies the array for currentIndex into savedFlag1 to savedFlag4, and
     * storeSavedFlags copies them back. All arrays start as false.
     */
    public boolean[] pageFlags0 = new boolean[4];
    public boolean[] pageFlags1 = new boolean[4];
    public boolean[] pageFlags2 = new boolean[4];
    public boolean[] pageFlags3 = new boolean[4];
    public boolean[] pageFlags4 = new boolean[4];
    public boolean[] pageFlags5 = new boolean[4];


    //                          =====================主体==============================
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches the dialog's pre-checked item 0, so confirming a dialog without tapping an
            // item writes its first option.
            dialogSelection = 0;//按照默认选项0初始
            switch (view.getId()) {
                case R.id.iv_bt1:
                    // The save must come before setCurrentIndex because it writes the views into
                    // the bean at the old index. Reversing the order would overwrite the newly
                    // chosen entry with the old entry's values.
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(0);
                    highlightButton(0);
                    loadCurrentShortcut();//加载新界面
                    break;
                case R.id.iv_bt2:
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(1);
                    highlightButton(1);
                    loadCurrentShortcut();//加载新界面
                    break;
                case R.id.iv_bt3:
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(2);
                    highlightButton(2);
                    loadCurrentShortcut();//加载新界面
                    break;
                case R.id.iv_bt4:
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(3);
                    highlightButton(3);
                    loadCurrentShortcut();//加载新界面
                    break;
                case R.id.iv_bt5:
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(4);
                    highlightButton(4);
                    loadCurrentShortcut();//加载新界面
                    break;
                case R.id.iv_bt6:
                    saveCurrentShortcut();//保存旧界面
                    setCurrentIndex(5);
                    highlightButton(5);
                    loadCurrentShortcut();//加载新界面
                    break;
                // Fields ending in _1 hold a gear (dialog type 1) and fields ending in _2 hold a
                // direction (type 2). They receive clicks only while their interface's lock is
                // open, because updateInterfaceViews toggles their clickability.
                case R.id.et_interface1_1:
                    showOptionDialog((TextView) view, 1);
                    break;
                case R.id.et_interface2_1:
                    showOptionDialog((TextView) view, 1);
                    break;
                case R.id.et_interface3_1:
                    showOptionDialog((TextView) view, 1);
                    break;
                case R.id.et_interface4_1:
                    showOptionDialog((TextView) view, 1);
                    break;
                case R.id.et_interface1_2:
                    showOptionDialog((TextView) view, 2);
                    break;
                case R.id.et_interface2_2:
                    showOptionDialog((TextView) view, 2);
                    break;
                case R.id.et_interface3_2:
                    showOptionDialog((TextView) view, 2);
                    break;
                case R.id.et_interface4_2:
                    showOptionDialog((TextView) view, 2);
                    break;
                case R.id.tv_confirm:
                    // Saves the entry on screen into its bean before closing. The other entries
                    // were already saved when the user switched away from them.
                    saveCurrentShortcut();//保存旧界面
                    activity.finish();
                    break;
            }
        }
    };
    /**
     * Maps each of the four lock views to its pair of text fields. The opened and closed callbacks
     * differ only in the enable flag they pass on.
     */
    public LockView.switchListener lockSwitchListener = new LockView.switchListener() {
        @Override
        public void onLockOpened(LockView lockView) {
            switch (lockView.getId()) {
                case (R.id.lv_interface1):
                    updateInterfaceViews(mLvInterface1, true, mEtInterface11, mEtInterface12);
                    break;
                case (R.id.lv_interface2):
                    updateInterfaceViews(mLvInterface2, true, mEtInterface21, mEtInterface22);
                    break;
                case (R.id.lv_interface3):
                    updateInterfaceViews(mLvInterface3, true, mEtInterface31, mEtInterface32);
                    break;
                case (R.id.lv_interface4):
                    updateInterfaceViews(mLvInterface4, true, mEtInterface41, mEtInterface42);
                    break;
            }
        }

        @Override
        public void onLockClosed(LockView lockView) {
            switch (lockView.getId()) {
                case (R.id.lv_interface1):
                    updateInterfaceViews(mLvInterface1, false, mEtInterface11, mEtInterface12);
                    break;
                case (R.id.lv_interface2):
                    updateInterfaceViews(mLvInterface2, false, mEtInterface21, mEtInterface22);
                    break;
                case (R.id.lv_interface3):
                    updateInterfaceViews(mLvInterface3, false, mEtInterface31, mEtInterface32);
                    break;
                case (R.id.lv_interface4):
                    updateInterfaceViews(mLvInterface4, false, mEtInterface41, mEtInterface42);
                    break;
            }
        }
    };

    //                      +++++++++++++更新+++++++++++++++
    private void updateInterfaceViews(LockView lockView, boolean enable, TextView value1, TextView value2) {
        // Open interfaces get the textBgColor background and closed ones get alphaTextBgColor. The
        // same enable value also sets the lock view's state and whether the two fields accept
        // clicks.
        if (enable) {
            value1.setBackgroundColor(ResUtils.getColor(R.color.textBgColor));
            value2.setBackgroundColor(ResUtils.getColor(R.color.textBgColor));
        } else {
            value1.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
            value2.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
        }

        // Only the first call after creation goes through setSlideLocation, passing 1 for open and
        // 0 for closed. In loadShortcutToViews that call is for interface 1 of the first entry
        // loaded; the other three lock views get setLockState.
        if (firstLayout) {
            lockView.setSlideLocation(enable ? 1 : 0);
            firstLayout = false;
        } else {
            lockView.setLockState(enable);
        }

        // Closed interfaces ignore clicks, so their gear and direction dialogs cannot open.
        value1.setClickable(enable);
        value2.setClickable(enable);
    }

    @Override
    public void initView() {
        super.initView();
        mEtInterface11.setOnClickListener(buttonClickListener);
        mEtInterface12.setOnClickListener(buttonClickListener);
        mEtInterface21.setOnClickListener(buttonClickListener);
        mEtInterface22.setOnClickListener(buttonClickListener);
        mEtInterface31.setOnClickListener(buttonClickListener);
        mEtInterface32.setOnClickListener(buttonClickListener);
        mEtInterface41.setOnClickListener(buttonClickListener);
        mEtInterface42.setOnClickListener(buttonClickListener);
        mIvBt1.setOnClickListener(buttonClickListener);
        mIvBt2.setOnClickListener(buttonClickListener);
        mIvBt3.setOnClickListener(buttonClickListener);
        mIvBt4.setOnClickListener(buttonClickListener);
        mIvBt5.setOnClickListener(buttonClickListener);
        mIvBt6.setOnClickListener(buttonClickListener);
        mIvConfirm.setOnClickListener(buttonClickListener);
        // Must be set before highlightButton and loadCurrentShortcut below, which both read it.
        shortcuts = Global.getShortcutList();

        // The starting entry comes from the editing_bt preference. It must be 0 to 5 because it
        // indexes shortcuts.
        int select = SpUtils.getInt("editing_bt");
        setCurrentIndex(select);
        highlightButton(select);
        loadCurrentShortcut();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The switch callbacks identify which lock fired by its view id, so one listener instance
        // serves all four locks.
        mLvInterface1.setSwitchListener(lockSwitchListener);
        mLvInterface2.setSwitchListener(lockSwitchListener);
        mLvInterface3.setSwitchListener(lockSwitchListener);
        mLvInterface4.setSwitchListener(lockSwitchListener);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(R.layout.fragment_edit_shortcut);
    }

    //                     *************高亮切换**************
    private void setCurrentIndex(int select) {
        currentIndex = select;
    }

    /**
     * The current button is fully opaque and selected. Every other button is deselected and drawn
     * at alpha 1.0 when CalculateUtils.hasInterSwitchEnabled is true for its bean, else at 0.5.
     * For example, with currentIndex 2 and entry 4 reporting false, mIvBt5 is shown at half
     * opacity. The parameter shadows the field of the same name.
     */
    public void highlightButton(int currentIndex) {
        ImageView[] buttons = new ImageView[]{mIvBt1, mIvBt2, mIvBt3, mIvBt4, mIvBt5, mIvBt6};
        for (int index = 0; index < buttons.length; index++) {
            if (index == currentIndex) {
                buttons[index].setAlpha(1.0f);
                buttons[index].setSelected(true);
            } else {
                buttons[index].setSelected(false);
                boolean interSwitchEnable = CalculateUtils.hasInterSwitchEnabled((ShortcutBean) shortcuts.get(index));
                if (interSwitchEnable) {
                    buttons[index].setAlpha(1.0f);
                } else {
                    buttons[index].setAlpha(0.5f);
                }
            }
        }
    }

    //                      ---------数据转载切换---------
    public final void loadSavedFlags(boolean[] flags) {
        // flags needs at least four elements; each pageFlags array has exactly four.
        savedFlag1 = flags[0];
        savedFlag2 = flags[1];
        savedFlag3 = flags[2];
        savedFlag4 = flags[3];
    }

    private void loadCurrentShortcut() {
        loadShortcutToViews();
    }

    private void saveCurrentShortcut() {
        //--------读取------------
        saveViewsToShortcut();
    }

    public final void loadShortcutToViews() {
        // Reads the bean at currentIndex directly from the list. The text fields, lock views and
        // savedFlag fields are all rewritten from it and from its pageFlags array.
        ShortcutBean bean = (ShortcutBean) shortcuts.get(currentIndex);

        Integer gear1 = bean.getInterGear1();
        Boolean orient1 = bean.getInterOrient1();
        Integer gear2 = bean.getInterGear2();
        Boolean orient2 = bean.getInterOrient2();
        Integer gear3 = bean.getInterGear3();
        Boolean orient3 = bean.getInterOrient3();
        Integer gear4 = bean.getInterGear4();
        Boolean orient4 = bean.getInterOrient4();

        setInterfaceText(mEtInterface11, gear1, mEtInterface12, orient1);
        setInterfaceText(mEtInterface21, gear2, mEtInterface22, orient2);
        setInterfaceText(mEtInterface31, gear3, mEtInterface32, orient3);
        setInterfaceText(mEtInterface41, gear4, mEtInterface42, orient4);


        Boolean interSwitch1 = bean.getInterSwitch1();
        Boolean interSwitch2 = bean.getInterSwitch2();
        Boolean interSwitch3 = bean.getInterSwitch3();
        Boolean interSwitch4 = bean.getInterSwitch4();

        // A null switch value counts as closed, so a bean whose switches were never set shows its
        // interfaces locked.
        updateInterfaceViews(mLvInterface1, interSwitch1 != null && interSwitch1, mEtInterface11,
                mEtInterface12);
        updateInterfaceViews(mLvInterface2, interSwitch2 != null && interSwitch2, mEtInterface21,
                mEtInterface22);
        updateInterfaceViews(mLvInterface3, interSwitch3 != null && interSwitch3, mEtInterface31,
                mEtInterface32);
        updateInterfaceViews(mLvInterface4, interSwitch4 != null && interSwitch4, mEtInterface41,
                mEtInterface42);

        // An index outside 0 to 5 matches no case. savedFlag1 to savedFlag4 then keep the values
        // of the previous entry.
        switch (currentIndex) {
            case 0:
                loadSavedFlags(pageFlags0);
                break;
            case 1:
                loadSavedFlags(pageFlags1);
                break;
            case 2:
                loadSavedFlags(pageFlags2);
                break;
            case 3:
                loadSavedFlags(pageFlags3);
                break;
            case 4:
                loadSavedFlags(pageFlags4);
                break;
            case 5:
                loadSavedFlags(pageFlags5);
                break;
        }
    }

    public final void saveViewsToShortcut() {
        String gear1 = mEtInterface11.getText().toString();
        // Direction text is trimmed before comparison; gear text is parsed without trimming.
        String orient1 = mEtInterface12.getText().toString().trim();
        boolean lockState1 = mLvInterface1.getLockState();
        String gear2 = mEtInterface21.getText().toString();
        String orient2 = mEtInterface22.getText().toString().trim();
        boolean lockState2 = mLvInterface2.getLockState();
        String gear3 = mEtInterface31.getText().toString();
        String orient3 = mEtInterface32.getText().toString().trim();
        boolean lockState3 = mLvInterface3.getLockState();
        String gear4 = mEtInterface41.getText().toString();
        String orient4 = mEtInterface42.getText().toString().trim();
        boolean lockState4 = mLvInterface4.getLockState();

        ShortcutBean shortcutBean = (ShortcutBean) shortcuts.get(currentIndex);
        // Gear text is stored as its number times three, so the dialog choice "2" becomes 6 and
        // "4" becomes 12. Empty text stores null. Text that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        shortcutBean.setInterGear1(!TextUtils.isEmpty(gear1) ? Integer.valueOf(gear1) * 3 : null);
        // The direction is stored as true only when the trimmed text equals the positive string.
        // Any other non-empty text, including the negative string, stores false.
        shortcutBean.setInterOrient1(!TextUtils.isEmpty(orient1) ? ResUtils.getString(R.string.positive).equals(orient1) : null);
        // The switch is always written as the lock view's current state, never as null.
        shortcutBean.setInterSwitch1(lockState1);
        shortcutBean.setInterGear2(!TextUtils.isEmpty(gear2) ? Integer.valueOf(gear2) * 3 : null);
        shortcutBean.setInterOrient2(!TextUtils.isEmpty(orient2) ? ResUtils.getString(R.string.positive).equals(orient2) : null);
        shortcutBean.setInterSwitch2(lockState2);
        shortcutBean.setInterGear3(!TextUtils.isEmpty(gear3) ? Integer.valueOf(gear3) * 3 : null);
        shortcutBean.setInterOrient3(!TextUtils.isEmpty(orient3) ? ResUtils.getString(R.string.positive).equals(orient3) : null);
        shortcutBean.setInterSwitch3(lockState3);
        shortcutBean.setInterGear4(!TextUtils.isEmpty(gear4) ? Integer.valueOf(gear4) * 3 : null);
        shortcutBean.setInterOrient4(!TextUtils.isEmpty(orient4) ? ResUtils.getString(R.string.positive).equals(orient4) : null);
        shortcutBean.setInterSwitch4(lockState4);

        // Flags are stored under the same index the bean was read from, keeping bean and flag
        // array in step.
        switch (currentIndex) {
            case 0:
                storeSavedFlags(pageFlags0);
                break;
            case 1:
                storeSavedFlags(pageFlags1);
                break;
            case 2:
                storeSavedFlags(pageFlags2);
                break;
            case 3:
                storeSavedFlags(pageFlags3);
                break;
            case 4:
                storeSavedFlags(pageFlags4);
                break;
            case 5:
                storeSavedFlags(pageFlags5);
                break;
        }
    }

    /**
     * Inverse of loadSavedFlags. It writes the four savedFlag fields into the given array in
     * place, so the matching pageFlags array is updated directly.
     */
    public final void storeSavedFlags(boolean[] flags) {
        flags[0] = savedFlag1;
        flags[1] = savedFlag2;
        flags[2] = savedFlag3;
        flags[3] = savedFlag4;
    }

    //---------------将加载后的值显示到界面-----------------------------------------------------------
    public final void setInterfaceText(TextView mEtInterface1, Integer speed, TextView mEtInterface2, Boolean orient) {
        // Inverse of the times-three encoding: 3, 6, 9 and 12 show as "1" to "4". A null gear
        // becomes 0 and falls to the default, like any other value such as 7, and shows "1".
        // Loading and then saving an unset gear therefore stores 3.
        int value = speed == null ? 0 : speed;
        switch (value) {
            case 3:
                mEtInterface1.setText("1");
                break;
            case 6:
                mEtInterface1.setText("2");
                break;
            case 9:
                mEtInterface1.setText("3");
                break;
            case 12:
                mEtInterface1.setText("4");
                break;
            default:
                mEtInterface1.setText("1");// 默认档位
        }

        // A null direction also shows as positive, so after the next save it is stored as true.
        mEtInterface2.setText(orient == null || orient ? ResUtils.getString(R.string.positive) : ResUtils.getString(R.string.negative));
    }

    //---------------------编辑对话框-----------------------------------
    public final void showOptionDialog(final TextView bt, int type) {
        String title = null;
        final String[] items;

        // Type 1 offers gears, type 2 directions and type 3 durations. The click handler uses only
        // types 1 and 2.
        switch (type) {
            case 1:
                title = ResUtils.getString(R.string.select_gear_motor);
                items = new String[]{"1", "2", "3", "4"};
                break;
            case 2:
                title = ResUtils.getString(R.string.select_rotation_motor);
                items = new String[]{ResUtils.getString(R.string.positive), ResUtils.getString(R.string.negative)};
                break;
            case 3:
                title = ResUtils.getString(R.string.select_duration_motor);
                items = new String[]{"0S", "1S", "2S", "3S", "4S", "5S", "∞"};
                break;
            default:
                items = null;
                break;
        }

        // Item 0 is pre-checked to match dialogSelection, which the click listener resets to 0
        // before each dialog. With setCancelable(false), the dialog closes only through its
        // buttons.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle(title).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the tapped index; the text field changes on confirm.
                dialogSelection = which;
            }
        }).setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dialogSelection is a shared field read when confirm is pressed. It holds the
                // last item tapped in this dialog, or 0 if none was tapped.
                bt.setText(items[dialogSelection]);
            }
        }).setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel leaves the field's text unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
