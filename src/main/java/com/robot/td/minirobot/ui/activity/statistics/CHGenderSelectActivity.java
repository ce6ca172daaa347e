/*
 * Gender picker in which the boy and girl buttons act as a two-way choice, with boy preselected in
 * initData. A tap on either button marks it, clears the other and fires the Next handler. Next
 * opens CHAgeSelectActivity with gender 1 when boy is selected and 0 otherwise, and it does not
 * finish this screen. initView also queues fullscreen playback of MyApplication's firstVideoUrl
 * when it is set.
 */
package com.robot.td.minirobot.ui.activity.statistics;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.widget.player.CHJzvdStdShowShareButton;

public class CHGenderSelectActivity extends CHBGActivity {

    public CHGenderSelectActivity() {
        super(R.layout.ch_activity_gender_select);
    }

    @BindView(R.id.boyBtn)
    SimpleDraweeView mBoyBtn;
    @BindView(R.id.girlBtn)
    SimpleDraweeView mGirlBtn;
    @BindView(R.id.nextBtn)
    SimpleDraweeView mNextBtn;

    @Override
    public void initEvent() {
        super.initEvent();
        mBoyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mGirlBtn.setSelected(false);
                mNextBtn.performClick();
            }
        });
        mGirlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mBoyBtn.setSelected(false);
                mNextBtn.performClick();
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CHGenderSelectActivity.this, CHAgeSelectActivity.class);
                // The boy button's selected state is the only source of this value, so the two tap
                // handlers must keep exactly one button selected.
                intent.putExtra("gender", mBoyBtn.isSelected() ? 1 : 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mBoyBtn.setSelected(true);
        titleView.setText(R.string.Gender);
    }

    @Override
    public void initView() {
        super.initView();
        // Posting to the view's queue runs the player start after initView returns rather than
        // during it; a null URL skips playback.
        mBoyBtn.post(new Runnable() {
            @Override
            public void run() {
                String url = MyApplication.getInstance().firstVideoUrl;
                if (url != null) {
                    CHJzvdStdShowShareButton.startFullscreenAutoQuit(CHGenderSelectActivity.this,
                            url, "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        bleContainer.setVisibility(View.GONE);
        backView.setVisibility(View.INVISIBLE);
    }
}
