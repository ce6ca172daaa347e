/*
 * Edits the four interface settings for one side of the handle mode held in Global.getModeBean().
 * Each interface has a mode text, a rotation-direction text and a LockView switch. initLayout
 * picks the side from the "edit_what" preference, loads the stored values into the views and wires
 * the listeners. initView reads differentialMode, so it shows the differential dialog images only
 * if initLayout has already set that field. Mode clicks open a motor dialog, direction clicks open
 * a positive/negative chooser, lock toggles restyle the pair, and confirming converts the texts
 * back, writes them to the bean and finishes the activity.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.control.edit.EditHandleActivity;
import com.robot.td.minirobot.ui.view.HandshankView1;
import com.robot.td.minirobot.ui.view.LockView;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;

/**
 * The listeners below share instance state: interfaceMode, differentialMode and isLeftSide are
 * fixed in initLayout, while selectedTextView and selectedIndex carry a choice from a click to the
 * dialog it opens.
 */
public class EditHandleFragment extends BaseFragment {

    /**
     * 差速模式，1 为开启差速
     */
    public int differentialMode;
    /**
     * True when the "edit_what" preference is 0. It selects the unsuffixed ModeBean fields in
     * initLayout and saveSettings, or the Right-suffixed ones otherwise.
     */
    public boolean isLeftSide;
    /**
     * Motor selection dialog, built once in initView and reused. It opens only for mode-column
     * clicks when interfaceMode is 1 or 4, and powerModeClickListener dismisses it.
     */
    public AlertDialog dialog;
    /**
     * Mode view that the open motor dialog writes into. It is assigned just before dialog.show(),
     * so it holds the clicked view whenever the dialog icons respond.
     */
    public TextView selectedTextView;
    /**
     * Views inside the motor dialog layout; initView picks their images and labels from
     * differentialMode.
     */
    public TextView tvLeft;
    public TextView tvRight;
    public ImageView ivLeft;
    public ImageView ivRight;
    public ImageView ivCenter;
    /**
     * Chosen rotation direction, 0 for positive and 1 for negative, used as an index into the
     * array built in interfaceClickListener.
     */
    public int selectedIndex;

    /**
     * Receives interfaceMode through setImage in initLayout.
     */
    @BindView(R.id.imageView_top)
    HandshankView1 mImageViewTop;

    /**
     * Lock switches for interfaces 1 to 4; each one guards the two text views with the same
     * interface number.
     */
    @BindView(R.id.lv_interface1)
    LockView mSvI1;

    @BindView(R.id.lv_interface2)
    LockView mSvI2;

    @BindView(R.id.lv_interface3)
    LockView mSvI3;

    @BindView(R.id.lv_interface4)
    LockView mSvI4;

    /**
     * 接口类型（取自左/右图标），默认为 1
     */
    public int interfaceMode = 1;

    /**
     * Confirm view; its click goes through interfaceClickListener to saveSettings.
     */
    @BindView(R.id.tv_confirm)
    TextView mIvConfirm;

    /**
     * The _1 views show the mode label and the _2 views the direction label of each interface;
     * their text changes only in initLayout and the two dialogs.
     */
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

    @Override
    public void initView() {
        super.initView();

        // 电机选择对话框
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(ResUtils.getString(R.string.select_gear_motor))
                .create();

        // Inflating with a non-null root attaches the layout to that root and returns it, so
        // selectInterfaceMode is the decor view itself and the findViewById calls below search it.
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        View selectInterfaceMode = LayoutInflater.from(activity).inflate(R.layout.dialog_select_interface_mode,
                (ViewGroup) decorView);
        // Zero padding and a transparent background leave only the inflated layout visible. The
        // window is then sized to the screen's long side by its short side.
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = Global.getScreenLongSide();
        attributes.height = Global.getScreenShortSide();
        window.setAttributes(attributes);

        ivCenter = selectInterfaceMode.findViewById(R.id.iv_center);
        ivLeft = selectInterfaceMode.findViewById(R.id.iv_left);
        ivRight = selectInterfaceMode.findViewById(R.id.iv_right);
        tvLeft = selectInterfaceMode.findViewById(R.id.tv_left);
        tvRight = selectInterfaceMode.findViewById(R.id.tv_right);

        // 赋值
        if (differentialMode == 1) {
            ivCenter.setImageResource(R.drawable.iv_differential);
            ivLeft.setImageResource(R.drawable.power_left);
            ivRight.setImageResource(R.drawable.power_right);

            tvLeft.setText(R.string.left_the_power);
            tvRight.setText(R.string.right_the_power);
        } else {
            ivCenter.setImageResource(R.drawable.iv_no_differential);
            ivLeft.setImageResource(R.drawable.power_before_after);
            ivRight.setImageResource(R.drawable.power_about);

            tvLeft.setText(R.string.before_and_after_the_power);
            tvRight.setText(R.string.left_and_right_the_power);
        }

        ivLeft.setOnClickListener(powerModeClickListener);
        ivRight.setOnClickListener(powerModeClickListener);
    }

    /**
     * Writes the label of the clicked icon into selectedTextView, the mode view that opened the
     * dialog. For example, with differentialMode 1 the right icon gives right_the_power, which
     * saveSettings later converts to "x-y". The dismiss is needed because setCancelable(false)
     * blocks back-press and outside-touch dismissal.
     */
    public View.OnClickListener powerModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                if (differentialMode == 1) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            selectedTextView.setText(ResUtils.getString(R.string.left_the_power));
                            break;
                        case R.id.iv_right:
                            selectedTextView.setText(ResUtils.getString(R.string.right_the_power));
                            break;
                    }
                } else {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            selectedTextView.setText(ResUtils.getString(R.string.before_and_after_the_power));
                            break;
                        case R.id.iv_right:
                            selectedTextView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                            break;
                    }
                }

                dialog.dismiss();
            }
    };

    @Override
    public void initEvent() {
        super.initEvent();

        // All four switches share one listener, which tells them apart by view id.
        mSvI1.setSwitchListener(lockSwitchListener);
        mSvI2.setSwitchListener(lockSwitchListener);
        mSvI3.setSwitchListener(lockSwitchListener);
        mSvI4.setSwitchListener(lockSwitchListener);
    }

    /**
     * Maps a toggled LockView to its pair of text views and reapplies the styling: opened passes
     * true, closed passes false.
     */
    public LockView.switchListener lockSwitchListener = new LockView.switchListener() {
        @Override
        public void onLockOpened(LockView lockView) {
            switch (lockView.getId()) {
                case R.id.lv_interface1:
                    applyLockState(mSvI1, true, mEtInterface11, mEtInterface12);
                    break;

                case R.id.lv_interface2:
                    applyLockState(mSvI2, true, mEtInterface21, mEtInterface22);
                    break;

                case R.id.lv_interface3:
                    applyLockState(mSvI3, true, mEtInterface31, mEtInterface32);
                    break;

                case R.id.lv_interface4:
                    applyLockState(mSvI4, true, mEtInterface41, mEtInterface42);
                    break;
            }
        }

        @Override
        public void onLockClosed(LockView lockView) {
            switch (lockView.getId()) {
                case R.id.lv_interface1:
                    applyLockState(mSvI1, false, mEtInterface11, mEtInterface12);
                    break;

                case R.id.lv_interface2:
                    applyLockState(mSvI2, false, mEtInterface21, mEtInterface22);
                    break;

                case R.id.lv_interface3:
                    applyLockState(mSvI3, false, mEtInterface31, mEtInterface32);
                    break;

                case R.id.lv_interface4:
                    applyLockState(mSvI4, false, mEtInterface41, mEtInterface42);
                    break;
            }
        }
    };

    /**
     * 接口设置的点击事件
     */
    public View.OnClickListener interfaceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Index 0 is positive and 1 negative. showRotationDialog preselects item 0 and indexes
            // this array with selectedIndex, so the order matters.
            final String[] rotationDirection = {ResUtils.getString(R.string.positive), ResUtils.getString(R.string.negative)};
            // Reset on every click so that confirming the rotation dialog without choosing an item
            // matches its preselected positive entry.
            selectedIndex = 0;
            switch (view.getId()) {

                case R.id.et_interface1_1:
                case R.id.et_interface2_1:
                case R.id.et_interface3_1:
                case R.id.et_interface4_1:
                    // Only interfaceMode 1 and 4 let the user pick a motor mode. For 2 and 3,
                    // setInterfaceText fixes the text, and those clicks, like clicks under any
                    // other value, do nothing.
                    switch (interfaceMode) {
                        case 1:
                        case 4:
                            selectedTextView = (TextView) view;
                            dialog.show();
                            break;
                        case 2:
                        case 3:
                            break;
                    }
                    break;

                case R.id.et_interface1_2:
                case R.id.et_interface2_2:
                case R.id.et_interface3_2:
                case R.id.et_interface4_2:
                    showRotationDialog((TextView) view, rotationDirection);
                    break;

                case R.id.tv_confirm:
                    saveSettings();
                    break;

            }
        }
    };

    /**
     * Opens a non-cancellable single-choice dialog with positive preselected, whatever the view
     * currently shows. Picking an item only records it in selectedIndex. Confirm writes
     * rotationDirection[selectedIndex] into the view, and Cancel leaves the text unchanged. For
     * example, picking negative and then Confirm sets selectedIndex to 1 and the text to the
     * negative string.
     */
    public final void showRotationDialog(final TextView view, final String[] rotationDirection) {
        //选择方向
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.select_rotation_motor)
                .setSingleChoiceItems(rotationDirection, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.setText(rotationDirection[selectedIndex]);
                    }
                })
                .setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        bindLayout(R.layout.fragment_edit_handle);

        // The cast ties this fragment to EditHandleActivity; under any other host it throws
        // ClassCastException.
        differentialMode = ((EditHandleActivity) activity).differenceMode;
        int editWhat = SpUtils.getInt("edit_what");
        isLeftSide = editWhat == 0;

        // A null icon falls back to interface mode 1, the editable default.
        if (isLeftSide) {
            Integer leftIcon = Global.getModeBean().getLeftIcon();
            interfaceMode = leftIcon == null ? 1 : leftIcon;
        } else {
            Integer rightIcon = Global.getModeBean().getRightIcon();
            interfaceMode = rightIcon == null ? 1 : rightIcon;
        }
        mImageViewTop.setImage(interfaceMode);

        // Each interface has a mode code, an orientation string and a switch flag, read from the
        // side chosen by isLeftSide.
        ModeBean modeBean = Global.getModeBean();
        String interMode1 = isLeftSide ? modeBean.getInterMode1() : modeBean.getInterModeRight1();
        String interOrient1 = isLeftSide ? modeBean.getInterOrient1() : modeBean.getInterOrientRight1();
        Boolean interSwitch1 = isLeftSide ? modeBean.getInterSwitch1() : modeBean.getInterSwitchRight1();

        String interMode2 = isLeftSide ? modeBean.getInterMode2() : modeBean.getInterModeRight2();
        String interOrient2 = isLeftSide ? modeBean.getInterOrient2() : modeBean.getInterOrientRight2();
        Boolean interSwitch2 = isLeftSide ? modeBean.getInterSwitch2() : modeBean.getInterSwitchRight2();

        String interMode3 = isLeftSide ? modeBean.getInterMode3() : modeBean.getInterModeRight3();
        String interOrient3 = isLeftSide ? modeBean.getInterOrient3() : modeBean.getInterOrientRight3();
        Boolean interSwitch3 = isLeftSide ? modeBean.getInterSwitch3() : modeBean.getInterSwitchRight3();

        String interMode4 = isLeftSide ? modeBean.getInterMode4() : modeBean.getInterModeRight4();
        String interOrient4 = isLeftSide ? modeBean.getInterOrient4() : modeBean.getInterOrientRight4();
        Boolean interSwitch4 = isLeftSide ? modeBean.getInterSwitch4() : modeBean.getInterSwitchRight4();

        setInterfaceText(mEtInterface11, interMode1);
        // Orientation is stored as the strings "true" or "false". Null or "true" shows positive,
        // and anything else shows negative, which matches what saveSettings writes back.
        mEtInterface12.setText(interOrient1 == null ? ResUtils.getString(R.string.positive) : ("true".equals(interOrient1) ? ResUtils.getString(R.string.positive) : ResUtils.getString(R.string.negative)));

        setInterfaceText(mEtInterface21, interMode2);
        mEtInterface22.setText(interOrient2 == null ? ResUtils.getString(R.string.positive) : ("true".equals(interOrient2) ? ResUtils.getString(R.string.positive) : ResUtils.getString(R.string.negative)));

        setInterfaceText(mEtInterface31, interMode3);
        mEtInterface32.setText(interOrient3 == null ? ResUtils.getString(R.string.positive) : ("true".equals(interOrient3) ? ResUtils.getString(R.string.positive) : ResUtils.getString(R.string.negative)));

        setInterfaceText(mEtInterface41, interMode4);
        mEtInterface42.setText(interOrient4 == null ? ResUtils.getString(R.string.positive) : ("true".equals(interOrient4) ? ResUtils.getString(R.string.positive) : ResUtils.getString(R.string.negative)));

        // Listeners are attached before applyLockState because setOnClickListener makes a view
        // clickable again. Applying the lock afterwards keeps locked views unclickable.
        mEtInterface11.setOnClickListener(interfaceClickListener);
        mEtInterface12.setOnClickListener(interfaceClickListener);
        mEtInterface21.setOnClickListener(interfaceClickListener);
        mEtInterface22.setOnClickListener(interfaceClickListener);
        mEtInterface31.setOnClickListener(interfaceClickListener);
        mEtInterface32.setOnClickListener(interfaceClickListener);
        mEtInterface41.setOnClickListener(interfaceClickListener);
        mEtInterface42.setOnClickListener(interfaceClickListener);
        mIvConfirm.setOnClickListener(interfaceClickListener);

        // A missing switch flag is treated as closed, so a new interface starts locked with
        // dimmed, unclickable texts.
        applyLockState(mSvI1, interSwitch1 == null ? false : interSwitch1, mEtInterface11, mEtInterface12);
        applyLockState(mSvI2, interSwitch2 == null ? false : interSwitch2, mEtInterface21, mEtInterface22);
        applyLockState(mSvI3, interSwitch3 == null ? false : interSwitch3, mEtInterface31, mEtInterface32);
        applyLockState(mSvI4, interSwitch4 == null ? false : interSwitch4, mEtInterface41, mEtInterface42);

        mIvConfirm.setBackgroundResource(R.drawable.menu_unselect_edu);
    }

    /**
     * 锁方法：按开关状态设置两个文本的背景和可点击状态
     */
    public final void applyLockState(LockView lockView, boolean isOpen, TextView leftTV, TextView rightTV) {

        // With interfaceMode 2 or 3, the mode view is always dimmed and unclickable because its
        // text is fixed, and only the direction view follows the lock. Every other value,
        // including 1 and 4, lets both views follow it. Slide location 1 means open and 0 means
        // closed in both branches.
        switch (interfaceMode) {
            default:
                if (isOpen) {
                    leftTV.setBackgroundColor(ResUtils.getColor(R.color.textBgColor));
                    rightTV.setBackgroundColor(ResUtils.getColor(R.color.textBgColor));
                } else {
                    leftTV.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
                    rightTV.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
                }
                lockView.setSlideLocation(isOpen ? 1 : 0);
                leftTV.setClickable(isOpen);
                rightTV.setClickable(isOpen);
                break;

            case 2:
            case 3:
                if (isOpen) {
                    rightTV.setBackgroundColor(ResUtils.getColor(R.color.textBgColor));
                } else {
                    rightTV.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
                }
                leftTV.setBackgroundColor(ResUtils.getColor(R.color.alphaTextBgColor));
                lockView.setSlideLocation(isOpen ? 1 : 0);
                leftTV.setClickable(false);
                rightTV.setClickable(isOpen);
                break;
        }
    }

    /**
     * 保存并退出
     */
    public final void saveSettings() {
        // MODE orient SWITCH
        String interMode1 = convertModeToValue(mEtInterface11.getText().toString());
        // An empty direction text is saved as null. Otherwise text equal to the positive string
        // becomes "true" and anything else "false".
        String interOrient1 = TextUtils.isEmpty(mEtInterface12.getText().toString().trim()) ? null : (ResUtils.getString(R.string.positive).equals(mEtInterface12.getText().toString().trim()) ? "true" : "false");
        // Lock state comes from the LockView itself. The mode and direction texts are saved
        // whether the interface is locked or not.
        boolean interSwitch1 = mSvI1.getLockState();

        String interMode2 = convertModeToValue(mEtInterface21.getText().toString());
        String interOrient2 = TextUtils.isEmpty(mEtInterface22.getText().toString().trim()) ? null : (ResUtils.getString(R.string.positive).equals(mEtInterface22.getText().toString().trim()) ? "true" : "false");
        boolean interSwitch2 = mSvI2.getLockState();

        String interMode3 = convertModeToValue(mEtInterface31.getText().toString());
        String interOrient3 = TextUtils.isEmpty(mEtInterface32.getText().toString().trim()) ? null : (ResUtils.getString(R.string.positive).equals(mEtInterface32.getText().toString().trim()) ? "true" : "false");

        boolean interSwitch3 = mSvI3.getLockState();

        String interMode4 = convertModeToValue(mEtInterface41.getText().toString());
        String interOrient4 = TextUtils.isEmpty(mEtInterface42.getText().toString().trim()) ? null : (ResUtils.getString(R.string.positive).equals(mEtInterface42.getText().toString().trim()) ? "true" : "false");
        boolean interSwitch4 = mSvI4.getLockState();


        // The shared ModeBean is updated in place, in the same side's fields that initLayout read
        // from.
        ModeBean modeBean = Global.getModeBean();

        if (isLeftSide) {
            modeBean.setInterMode1(interMode1);
            modeBean.setInterOrient1(interOrient1);
            modeBean.setInterSwitch1(interSwitch1);
            modeBean.setInterMode2(interMode2);
            modeBean.setInterOrient2(interOrient2);
            modeBean.setInterSwitch2(interSwitch2);
            modeBean.setInterMode3(interMode3);
            modeBean.setInterOrient3(interOrient3);
            modeBean.setInterSwitch3(interSwitch3);
            modeBean.setInterMode4(interMode4);
            modeBean.setInterOrient4(interOrient4);
            modeBean.setInterSwitch4(interSwitch4);
        } else {
            modeBean.setInterModeRight1(interMode1);
            modeBean.setInterOrientRight1(interOrient1);
            modeBean.setInterSwitchRight1(interSwitch1);
            modeBean.setInterModeRight2(interMode2);
            modeBean.setInterOrientRight2(interOrient2);
            modeBean.setInterSwitchRight2(interSwitch2);
            modeBean.setInterModeRight3(interMode3);
            modeBean.setInterOrientRight3(interOrient3);
            modeBean.setInterSwitchRight3(interSwitch3);
            modeBean.setInterModeRight4(interMode4);
            modeBean.setInterOrientRight4(interOrient4);
            modeBean.setInterSwitchRight4(interSwitch4);
        }

        // Finishing the host activity closes the editor after the bean holds the new values.
        activity.finish();
    }

    /**
     * Picks the mode label first from interfaceMode and then, for modes 1 and 4, from
     * differentialMode and the stored code. With differentialMode 1, "x-y" shows right_the_power,
     * while "x", "x+y", "y" or an empty code show left_the_power. With differentialMode 2, "y"
     * shows before_and_after_the_power and the rest show left_and_right_the_power. Any other
     * differentialMode or interfaceMode, or an unlisted non-empty code, leaves the text unchanged.
     */
    public final void setInterfaceText(final TextView textView, String mode) {
        switch (interfaceMode) {
            case 1:
            case 4:
                switch (differentialMode) {
                    case 1:
                        if (TextUtils.isEmpty(mode)) {
                            textView.setText(ResUtils.getString(R.string.left_the_power));
                        } else {
                            switch (mode) {
                                case "x":
                                    textView.setText(ResUtils.getString(R.string.left_the_power));
                                    break;
                                case "x-y":
                                    textView.setText(ResUtils.getString(R.string.right_the_power));
                                    break;
                                case "x+y":
                                    textView.setText(ResUtils.getString(R.string.left_the_power));
                                    break;
                                case "y":
                                    textView.setText(ResUtils.getString(R.string.left_the_power));
                                    break;
                            }
                        }
                        break;

                    case 2:
                        if (TextUtils.isEmpty(mode)) {
                            textView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                        } else {
                            switch (mode) {
                                case "x":
                                    textView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                                    break;
                                case "x-y":
                                    textView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                                    break;
                                case "x+y":
                                    textView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                                    break;
                                case "y":
                                    textView.setText(ResUtils.getString(R.string.before_and_after_the_power));
                                    break;
                            }
                        }
                        break;
                }
                break;

            case 2:
                textView.setText(ResUtils.getString(R.string.before_and_after_the_power));
                break;

            case 3:
                textView.setText(ResUtils.getString(R.string.left_and_right_the_power));
                break;

        }

    }

    /**
     * 将汉字模式转换为字符型
     */
    public final String convertModeToValue(String modeString) {
        // This maps each label that setInterfaceText and powerModeClickListener can set back to a
        // code; null or any other text gives null. Worked example: under differentialMode 1, a
        // stored "x" is shown as left_the_power and is saved back as "x+y".
        if (modeString == null) {
            return null;
        }
        if (modeString.equals(ResUtils.getString(R.string.before_and_after_the_power))) {
            return "y";
        }
        if (modeString.equals(ResUtils.getString(R.string.left_and_right_the_power))) {
            return "x";
        }
        if (modeString.equals(ResUtils.getString(R.string.left_the_power))) {
            return "x+y";
        }
        if (modeString.equals(ResUtils.getString(R.string.right_the_power))) {
            return "x-y";
        }

        return null;
    }

}
