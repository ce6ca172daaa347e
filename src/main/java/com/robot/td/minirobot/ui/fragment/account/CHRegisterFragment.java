/*
 * initView finds the views, and initEvent then registers the SMS event handler and the two button
 * actions, so initView must run first; onDestroy unregisters the handler. sendVerifyCode sends the
 * code by email through the backend or by SMS, chosen by the stored IsEmail flag, and starts a
 * one-minute countdown on the button. register posts the account, password and code. Both requests
 * answer through replyCallback, whose flag decides whether a success stores the account.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registration by phone or email: the account of the format fragment, a verification code
 * (email: from the backend, phone: by SMS) and a password. Success stores the new account id,
 * as a login does, and closes the screen.
 */
public class CHRegisterFragment extends CHPhoneFormatFragment {

    public EditText verifyCodeEditText;
    public EditText passwordEditText;
    public TextView getVerifyBtn;
    public TextView confirmBtn;
    /**
     * Seconds left before another code may be requested; the countdown runnable shows this value
     * and then decrements it.
     */
    public int countdownSeconds;

    {
        // Runs at construction, so the inherited layoutRes holds the register layout before any
        // lifecycle method runs.
        layoutRes = R.layout.ch_fragment_register;
    }

    @Override
    public void initView() {
        super.initView();
        verifyCodeEditText = rootView.findViewById(R.id.verifyCodeEditText);
        passwordEditText = rootView.findViewById(R.id.passwordEditText);
        getVerifyBtn = rootView.findViewById(R.id.getVerifyBtn);
        confirmBtn = rootView.findViewById(R.id.confirmBtn);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        SMSSDK.registerEventHandler(smsEventHandler);
        getVerifyBtn.setOnClickListener(v -> sendVerifyCode());
        confirmBtn.setOnClickListener(v -> register());
    }

    public final void sendVerifyCode() {
        if (!isAccountValid()) {
            Utils.showToast(R.string.CheckAccount);
            return;
        }
        String account = _accountEditText.getText().toString();
        if (SpUtils.getBoolean("IsEmail")) {
            Map<String, String> params = new HashMap<>();
            params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
            params.put("appname", CHOkHttpHelper.APP_NAME);
            params.put("emailaddress", account);
            // With false, the reply only shows an error; a successful send changes nothing here.
            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.SEND_EMAIL_CODE_URL, params, replyCallback(false));
        } else {
            // Zone button text without the plus, so "+86" becomes "86". The first SMS argument
            // differs between zone 86 and every other zone.
            String zone = mZoneBtn.getText().toString().replace("+", "");
            SMSSDK.getVerificationCode(zone.equals("86") ? "1723164" : "7702457", zone, account);
        }
        // One code a minute: the button counts down and is then enabled again.
        getVerifyBtn.setEnabled(false);
        countdownSeconds = 60;
        // The first run shows 60 at once, and each later run, a second apart, shows one less. The
        // button therefore reads 1 after 59 seconds and is enabled again at 60.
        getVerifyBtn.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy nulls the button, which ends the chain of posted runs.
                if (getVerifyBtn == null) {
                    return;
                }
                if (countdownSeconds <= 0) {
                    getVerifyBtn.setText(R.string.Get);
                    getVerifyBtn.setEnabled(true);
                } else {
                    getVerifyBtn.setText(String.valueOf(countdownSeconds--));
                    getVerifyBtn.postDelayed(this, 1000);
                }
            }
        });
    }

    public final void register() {
        if (!isAccountValid()) {
            Utils.showToast(R.string.CheckAccount);
            return;
        }
        // EditText.length is the text length, so the code and the password each need at least 6
        // characters.
        if (verifyCodeEditText.length() < 6) {
            Utils.showToast(R.string.EnterVerifyCode);
            return;
        }
        if (passwordEditText.length() < 6) {
            Utils.showToast(R.string.EnterPassword);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("LoginName", _accountEditText.getText().toString());
        params.put("LoginPassword", passwordEditText.getText().toString());
        params.put("code", verifyCodeEditText.getText().toString());
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.REGISTER_URL, params, replyCallback(true));
    }

    /**
     * Shows the backend's error; on a successful registration stores the account and closes.
     */
    public final CHBaseCallback replyCallback(final boolean isRegister) {
        return new CHBaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (!object.getBoolean("success")) {
                        Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, object.getInt("errcode")));
                    } else if (isRegister) {
                        // The entity field is a JSON string of its own and is parsed a second time
                        // to read AccountId.
                        JSONObject entity = new JSONObject(object.getString("entity"));
                        DataInfoUtils.getInstance().setAccountId(String.valueOf(entity.getInt("AccountId")));
                        Utils.showToast(R.string.RegisterSucceed);
                        activity.finish();
                    }
                } catch (Exception e) {
                    // Malformed or unexpected JSON is only logged; the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }
        };
    }

    public EventHandler smsEventHandler = new EventHandler() {
        public void afterEvent(final int event, final int result, final Object data) {
            // Only failed code requests are reported; the handler's other events and results are
            // ignored.
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE && result == SMSSDK.RESULT_ERROR) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the Throwable's message when the SDK passes one, otherwise null.
                        showFailure(data instanceof Throwable ? ((Throwable) data).getLocalizedMessage() : null);
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initEvent.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        getVerifyBtn = null;
    }
}
