/*
 * initLayout binds the layout and finds the views; initEvent, which needs confirmBtn, attaches the
 * click. updatePassword checks the input locally, then posts the new password with the account id
 * from Global. It handles the JSON reply on success and reports a transport failure otherwise.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * New password for the logged-in account, typed twice. On success it broadcasts
 * passwordUpdateSucceedAction, which closes the verification and account screens, and closes.
 */
public class CHUpdatePasswordFragment extends BaseFragment {
    /**
     * Receivers must register with LocalBroadcastManager for this exact action string.
     */
    public static String passwordUpdateSucceedAction = "com.robot.td.minirobot.PASSWORD_UPDATE_SUCCEED";

    public EditText passwordEditText;
    public EditText confirmPasswordEditText;
    public TextView confirmBtn;

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(R.layout.ch_fragment_update_password);
        passwordEditText = rootView.findViewById(R.id.passwordEditText);
        confirmPasswordEditText = rootView.findViewById(R.id.confirmPasswordEditText);
        confirmBtn = rootView.findViewById(R.id.confirmBtn);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        confirmBtn.setOnClickListener(v -> updatePassword());
    }

    public final void updatePassword() {
        String password = passwordEditText.getText().toString();
        // Same 6-character minimum as registration; the length is checked before the two entries
        // are compared.
        if (password.length() < 6) {
            Utils.showToast(R.string.EnterPassword);
            return;
        }
        if (!password.equals(confirmPasswordEditText.getText().toString())) {
            Utils.showToast(R.string.PasswordMismatch);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("AccountId", Global.getDataInfoValue());
        params.put("LoginPassword", password);
        // onSuccess means an HTTP reply arrived; its success field then decides the outcome.
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.UPDATE_PASSWORD_URL, params, new CHBaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getBoolean("success")) {
                        Utils.showToast(R.string.PasswordUpdated);
                        // The broadcast goes out before finish, so listening screens close
                        // alongside this one.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(passwordUpdateSucceedAction));
                        activity.finish();
                    } else {
                        // errcode is mapped to a message through CHOkHttpHelper.
                        Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, object.getInt("errcode")));
                    }
                } catch (Exception e) {
                    // A reply that is not the expected JSON is only logged, and no message is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network-level failure; showFailure is given no message.
                showFailure(null);
            }
        });
    }
}
