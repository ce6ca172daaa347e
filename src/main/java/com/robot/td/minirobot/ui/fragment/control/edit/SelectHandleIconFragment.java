/*
 * Lets the user pick one of four joystick icons for either the left or the right stick. initView
 * picks the side from a stored preference, and initLayout inflates and binds the layout. onResume
 * loads the saved icon number from the shared ModeBean into selectedIcon and redraws the preview.
 * Icon taps change only selectedIcon and the preview, while edit and confirm write it back to the
 * ModeBean and then open a follow-up screen or finish the host activity.
 */
package com.robot.td.minirobot.ui.fragment.control.edit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.control.edit.EditHandleActivity;
import com.robot.td.minirobot.ui.activity.control.edit.SelectDifferencesMode;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

public class SelectHandleIconFragment extends BaseFragment {

    //方向键图标显示（动态切换）
    @BindView(R.id.imageView_below)
    ImageView mImageViewBelow;
    //方向键描述
    @BindView(R.id.tv_des)
    TextView mTvDes;
    //方向键名称
    @BindView(R.id.tv_handshan_name)
    TextView mTvHandshanName;
    //不同方向键图标
    @BindView(R.id.imageView1)
    ImageView mImageView1;
    @BindView(R.id.imageView2)
    ImageView mImageView2;
    @BindView(R.id.imageView3)
    ImageView mImageView3;
    @BindView(R.id.imageView4)
    ImageView mImageView4;
    @BindView(R.id.tv_edit)
    TextView mEditBtn;
    @BindView(R.id.tv_confirm)
    TextView mConfirmBtn;

    /**
     * Selects the ModeBean field, left icon or right icon, that onResume reads and that edit or
     * confirm writes.
     */
    public boolean isLeftSide;//是左侧摇杆还是右侧摇杆
    /**
     * Icon number from 1 to 4; it is replaced from the saved ModeBean on every resume.
     */
    public int selectedIcon = 1;//当前选择的不同方向键图标编号

    @Override
    public void initView() {
        // Only a stored edit_what of 0 selects the left stick; every other value selects the right
        // one.
        super.initView();
        //默认是右侧摇杆
        isLeftSide = SpUtils.getInt("edit_what") == 0 ? true : false;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        //加载布局
        rootView = Utils.inflate(R.layout.fragment_edit_parts);
        // Binding must come before the setImageResource and setBackgroundResource calls below,
        // which use the injected fields.
        unbinder = ButterKnife.bind(this, rootView);
        //设置不同方向键图标
        mImageView1.setImageResource(R.drawable.handshank_1_edu);
        mImageView2.setImageResource(R.drawable.handshank_2_edu);
        mImageView3.setImageResource(R.drawable.handshank_3_edu);
        mImageView4.setImageResource(R.drawable.handshank_4_edu);
        //设置未选中状态
        mEditBtn.setBackgroundResource(R.drawable.menu_unselect_edu);
        mConfirmBtn.setBackgroundResource(R.drawable.menu_unselect_edu);
    }

    /**
     * 根据选择图标序号动态切换方向键图标
     */
    public void refreshPreview() {
        //不同方向键图标资源
        int[] iconResArr = {0, R.drawable.handshank_1_edu, R.drawable.handshank_2_edu, R.drawable.handshank_3_edu, R.drawable.handshank_4_edu};
        //不同方向键描述资源
        int[] desResArr = {0, R.string.button_describe1, R.string.button_describe2, R.string.button_describe3, R.string.button_describe4};
        //不同方向键名称资源
        int[] nameResArr = {0, R.string.button_name1, R.string.button_name2, R.string.button_name3, R.string.button_name4};
        //设置图标、描述和名称
        mImageViewBelow.setImageResource(iconResArr[selectedIcon]);
        // The arrays are padded at index 0 so icon numbers 1 to 4 index them directly. For
        // example, selectedIcon 3 shows handshank_3_edu, button_describe3 and button_name3, while
        // a number above 4 or below 0 throws ArrayIndexOutOfBoundsException.
        mTvDes.setText(desResArr[selectedIcon]);
        mTvHandshanName.setText(nameResArr[selectedIcon]);
    }

    /**
     * 恢复时根据当前模式刷新预览区域
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取已保存手柄摇杆图标数据
        ModeBean modeBean = Global.getModeBean();
        //区分左侧和右侧摇杆
        if (isLeftSide) {
            // A side with no saved icon falls back to 1, the same value as the field default.
            Integer leftIcon = modeBean.getLeftIcon();
            //左侧摇杆
            selectedIcon = leftIcon == null ? 1 : leftIcon;
        } else {
            Integer rightIcon = modeBean.getRightIcon();
            //右侧摇杆
            selectedIcon = rightIcon == null ? 1 : rightIcon;
        }
        //加载已保存数据
        refreshPreview();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @RequiresApi
    @OnClick({R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.tv_edit, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //编辑
            case R.id.tv_edit:
                //确定要编辑左侧摇杆还是右侧摇杆图标
                if (isLeftSide) {
                    // Saving before the next screen starts means that, on return, onResume reloads
                    // this choice rather than an older one.
                    Global.getModeBean().setLeftIcon(selectedIcon);
                } else {
                    Global.getModeBean().setRightIcon(selectedIcon);
                }
                // Icons 1 and 4 open SelectDifferencesMode, and icons 2 and 3 open
                // EditHandleActivity. For example, picking the third icon on the right side stores
                // rightIcon 3 and opens EditHandleActivity. Any other number is still saved but
                // opens nothing.
                switch (selectedIcon) {
                    case 1:
                        //选择不同模式
                        startActivity(new Intent(activity, SelectDifferencesMode.class));
                        break;
                    case 2:
                    case 3:
                        //编辑自定义手柄
                        startActivity(new Intent(activity, EditHandleActivity.class));
                        break;
                    case 4:
                        //选择不同模式
                        startActivity(new Intent(activity, SelectDifferencesMode.class));
                        break;
                }
                break;
            //确定
            case R.id.tv_confirm:
                //确定要编辑左侧摇杆还是右侧摇杆图标
                if (isLeftSide) {
                    Global.getModeBean().setLeftIcon(selectedIcon);
                } else {
                    Global.getModeBean().setRightIcon(selectedIcon);
                }
                activity.finish();
                break;
            //不同方向键图标
            case R.id.imageView1:
                // Icon taps are not saved until edit or confirm is pressed, and a resume before
                // that restores the saved icon.
                selectedIcon = 1;
                refreshPreview();
                break;
            case R.id.imageView2:
                selectedIcon = 2;
                refreshPreview();
                break;
            case R.id.imageView3:
                selectedIcon = 3;
                refreshPreview();
                break;
            case R.id.imageView4:
                selectedIcon = 4;
                refreshPreview();
                break;
        }
    }
}
