/*
 * Puts CHPhoneVerifyFragment into the shared login layout and finishes when the password-updated
 * local broadcast arrives. It handles the receiver the way CHMineInfoActivity does, but registers
 * it in initListener and keeps CHLoginBGActivity's title and back button.
 */
package com.robot.td.minirobot.ui.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.fragment.account.CHPhoneVerifyFragment;
import com.robot.td.minirobot.ui.fragment.account.CHUpdatePasswordFragment;

public class CHPhoneVerifyActivity extends CHLoginBGActivity {



    @Override
    public void initView() {
        super.initView();
        CHPhoneVerifyFragment fragment = new CHPhoneVerifyFragment();
        // Replace, not add, so that only this fragment sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_content, fragment).commit();
    }

    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void initListener() {
        super.initListener();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter(CHUpdatePasswordFragment.passwordUpdateSucceedAction));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initListener; skipping it would leave the local broadcast
        // manager holding this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        finishReceiver = null;
        super.onDestroy();
    }
}
