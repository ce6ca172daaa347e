/*
 * Shows CHMineInfoFragment under the mine title and closes itself when a local broadcast with
 * CHUpdatePasswordFragment.passwordUpdateSucceedAction arrives. The receiver is registered in
 * initEvent and unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.robot.td.minirobot.ui.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.account.CHMineInfoFragment;
import com.robot.td.minirobot.ui.fragment.account.CHUpdatePasswordFragment;
import com.robot.td.minirobot.utils.ResUtils;

public class CHMineInfoActivity extends CHBGFrameLayoutActivity {


    /**
     * Any intent that matches the registered filter finishes the activity; the intent's contents
     * are ignored.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void initView() {
        super.initView();
        showFragment(new CHMineInfoFragment());
        titleView.setText(ResUtils.getString(R.string.mine));
    }


    @Override
    public void initEvent() {
        super.initEvent();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter(CHUpdatePasswordFragment.passwordUpdateSucceedAction));
    }

    @Override
    public void onDestroy() {
        // Unregistering must come before the field is nulled, because unregisterReceiver needs the
        // same receiver instance that was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        finishReceiver = null;
        super.onDestroy();
    }
}
