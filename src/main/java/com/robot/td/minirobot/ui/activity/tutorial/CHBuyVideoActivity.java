/*
 * Shows the order-details fragment full width under a localized title and closes itself when a
 * PAY_SUCCEED broadcast arrives. The receiver is registered in initEvent as not exported, so other
 * apps cannot deliver to it, and it is unregistered in onDestroy.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.tutorial.CHBuyVideoFragment;
import com.robot.td.minirobot.utils.ResUtils;

/**
 * 购买课程详情页面
 */
public class CHBuyVideoActivity extends CHBGFrameLayoutActivity {

    @Override
    public void initView() {
        super.initView();
        showFullWidthFragment(new CHBuyVideoFragment());
        titleView.setText(ResUtils.getString(R.string.Order_Details));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCEED");
        registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    // 支付成功
    public BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing returns to the screen that opened this page; CHTeachingVideoActivity listens
            // for the same action and refetches its list, so the bought item shows as playable.
            finish();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
        payReceiver = null;
    }

}
