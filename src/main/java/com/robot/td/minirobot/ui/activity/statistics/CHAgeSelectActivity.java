/*
 * Age-range picker shown after gender selection: three tappable panels each carry an age-range
 * tag, and choosing one forwards to the next step at once. initData tags the panels and preselects
 * the first, and initView swaps in girl artwork when the incoming gender extra is 0. The Next
 * listener builds the outgoing intent from the selected panel's tag and the forwarded gender. The
 * selectedBtn field is the state linking panel taps to that handler.
 */
package com.robot.td.minirobot.ui.activity.statistics;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.activity.setting.CHFirstExternalActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.utils.Global;

public class CHAgeSelectActivity extends CHBGActivity {
    public CHAgeSelectActivity() {
        super(R.layout.ch_activity_age_select);
    }

    @BindView(R.id.ageBtn1)
    ConstraintLayout mAgeBtn1;
    @BindView(R.id.ageBtn2)
    ConstraintLayout mAgeBtn2;
    @BindView(R.id.ageBtn3)
    ConstraintLayout mAgeBtn3;

    @BindView(R.id.ageIcon1)
    SimpleDraweeView mAgeIcon1;
    @BindView(R.id.ageNum1)
    SimpleDraweeView mAgeNum1;
    @BindView(R.id.ageIcon2)
    SimpleDraweeView mAgeIcon2;
    @BindView(R.id.ageNum2)
    SimpleDraweeView mAgeNum2;
    @BindView(R.id.ageIcon3)
    SimpleDraweeView mAgeIcon3;
    @BindView(R.id.ageNum3)
    SimpleDraweeView mAgeNum3;

    @BindView(R.id.preBtn)
    SimpleDraweeView mPreBtn;
    @BindView(R.id.nextBtn)
    SimpleDraweeView mNextBtn;

    /**
     * The highlighted age panel. initData sets it to mAgeBtn1, each panel tap replaces it, and its
     * tag becomes the age extra.
     */
    public ConstraintLayout selectedBtn;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        selectedBtn.setSelected(false);
        selectedBtn = (ConstraintLayout) v;
        selectedBtn.setSelected(true);
        // Selecting a panel advances immediately by running the Next handler, so one tap both
        // records and submits the choice.
        mNextBtn.performClick();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAgeBtn1.setOnClickListener(this);
        mAgeBtn2.setOnClickListener(this);
        mAgeBtn3.setOnClickListener(this);
        mPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance();
                // App types 4, 9, 2, 6 and 7 go to CHFirstExternalActivity; every other type goes
                // to CHKitsSelectActivity.
                boolean isFirstExternal = Global.getAppType() == 4 ||
                        Global.getAppType() == 9 ||
                        Global.getAppType() == 2 ||
                        Global.getAppType() == 6 ||
                        Global.getAppType() == 7;

                Intent intent = new Intent(CHAgeSelectActivity.this,
                        isFirstExternal ?
                               CHFirstExternalActivity.class : CHKitsSelectActivity.class);//进入配件选择页
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("IsHideBack", true);
                // Sends the tag set in initData; for example, tapping mAgeBtn2 sends "4~7".
                intent.putExtra("age", selectedBtn.getTag().toString());
                if (getIntent() != null) {
                    // Forwards the gender from the previous screen, defaulting to 1 when the extra
                    // is absent.
                    intent.putExtra("gender", getIntent().getIntExtra("gender", 1));
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // These tags must exist before any click, because the Next handler calls
        // getTag().toString() on selectedBtn.
        mAgeBtn1.setTag("1~3");
        mAgeBtn2.setTag("4~7");
        mAgeBtn3.setTag("8+");
        mAgeBtn1.setSelected(true);
        selectedBtn = mAgeBtn1;
        titleView.setText(R.string.Age);
    }

    @Override
    public void initView() {
        super.initView();
        // Only gender 0 changes the artwork; a missing extra defaults to 1 and keeps the layout's
        // own images.
        if (getIntent() != null && getIntent().getIntExtra("gender", 1) == 0) {
            mAgeIcon1.setActualImageResource(R.drawable.girl_icon_1);
            mAgeNum1.setActualImageResource(R.drawable.girl_age_1);
            mAgeIcon2.setActualImageResource(R.drawable.girl_icon_2);
            mAgeNum2.setActualImageResource(R.drawable.girl_age_2);
            mAgeIcon3.setActualImageResource(R.drawable.girl_icon_3);
            mAgeNum3.setActualImageResource(R.drawable.girl_age_3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bleContainer.setVisibility(View.GONE);
        backView.setVisibility(View.INVISIBLE);
    }

    //跳转到所有功能页
    public static void goToAllMenu(CHAgeSelectActivity activity) {
        activity.startAllMenuActivity();
    }

    private void startAllMenuActivity() {
        Intent intent = new Intent(this, CHAllMenuActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task before starting, so no activities are
        // left beneath the all-menu screen; goToAllMenu is the static route into this method.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
