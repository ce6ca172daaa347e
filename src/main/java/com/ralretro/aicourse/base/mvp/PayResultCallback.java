/*
 * Handles a JSON reply for a BaseFragment: success shows the redemption message and broadcasts a
 * PAY_SUCCEED intent from the fragment's activity, an errcode is mapped to an error message, and a
 * transport failure shows the CheckInternet message. The fragment field must be set before the
 * reply arrives.
 */
package com.ralretro.aicourse.base.mvp;

import android.content.Intent;

import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.ralretro.makerzoid.R;

import java.io.IOException;

import org.json.JSONObject;


class PayResultCallback extends CHBaseCallback {
    public BaseFragment fragment;

    @Override
    public void onFailure(IOException e) {
        BaseFragment.showDialogFor(fragment,ResUtils.getString(R.string.CheckInternet));
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success")) {
                BaseFragment.showDialogFor(fragment,ResUtils.getString(R.string.Redemption_Succeed));
                Intent in = new Intent();
                in.setAction("PAY_SUCCEED");
                fragment.getActivity().sendBroadcast(in);
            } else {
                BaseFragment.showDialogFor(fragment,CHOkHttpHelper.getInstance().getErrorMessage(fragment.getContext(), json.getInt("errcode")));
            }
        } catch (Exception e) {
            // A reply that cannot be parsed is only printed; no dialog is shown.
            e.printStackTrace();
        }
    }
}
