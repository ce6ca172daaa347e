/*
 * Drives a screen that sends a one-time code to a phone number or email address and then checks
 * it, for code login, for verifying an existing account, or for binding a new one. initView reads
 * the mode flags from the launching intent, and initEvent wires the code field and the Get and
 * Confirm buttons and registers the SMS SDK handler. Codes are sent through an email request,
 * through a token-based SMS auth helper (app type 5 with zone 86), or through the SMS SDK. Results
 * come back through HTTP callbacks or smsEventHandler and end in onNextStep or an activity result.
 * The countdownTimer field, ticking once a second, blocks resending for 60 seconds.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.nirvana.prd.sms.auth.Ret;
import com.nirvana.prd.sms.auth.SmsAuthHelper;
import com.nirvana.prd.sms.auth.SmsCallback;
import com.nirvana.prd.sms.auth.TokenUpdater;
import com.nirvana.prd.sms.auth.Tokens;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.account.CHPhoneVerifyActivity;
import com.robot.td.minirobot.ui.activity.account.CHUpdatePasswordActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CHPhoneVerifyFragment extends CHPhoneFormatFragment {

    /**
     * Result code for a verified account; on code login the server JSON is also returned in the
     * intent's "JsonData" extra.
     */
    public static int RESULT_VERIFIED = 100;
    /**
     * Result code set once a phone number has been bound through BIND_PHONE_URL.
     */
    public static int RESULT_ACCOUNT_BOUND = 101;

    @BindView(R.id.verifyCodeEditText)
    EditText _verifyCodeEditText;
    @BindView(R.id.getVerifyBtn)
    TextView _getVerifyBtn;
    @BindView(R.id.confirmBtn)
    TextView _confirmBtn;

    public String phoneNum;
    public boolean isVerify;
    public boolean isChangePassword;
    public boolean isLogin;
    /**
     * Stays 0 when the intent has no "AccountId"; onNextStep then sends Global.getDataInfoValue()
     * as the account instead.
     */
    public int accountId;

    {
        layoutRes = R.layout.ch_fragment_phone_verify;
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = activity.getIntent();
        isChangePassword = intent.getBooleanExtra("IsChangePassword", false);
        isVerify = intent.getBooleanExtra("IsVerify", false);
        phoneNum = intent.getStringExtra("PhoneNum");
        // Replaced with "" so that the length check below and setText never see null.
        phoneNum = phoneNum == null ? "" : phoneNum;
        isLogin = intent.getBooleanExtra("IsLogin", false);
        accountId = intent.getIntExtra("AccountId", 0);

        boolean isEmail = SpUtils.getBoolean("IsEmail");
        if(isLogin) {
            ((CHPhoneVerifyActivity) activity).tvTitle.setText(ResUtils.getString(R.string.Code_Login));
        } else {
            // A number passed in is locked so it cannot be edited; onNextStep later tests
            // isFocusable() to tell this verify stage from the bind stage.
            if (phoneNum.length() > 0) {
                _accountEditText.setCursorVisible(false);
                _accountEditText.setFocusable(false);
                _accountEditText.setFocusableInTouchMode(false);
                ((CHPhoneVerifyActivity) activity).tvTitle.setText(ResUtils.getString(isEmail ? R.string.EmailVerify : R.string.PhoneVerify));
            } else {
                ((CHPhoneVerifyActivity) activity).tvTitle.setText(ResUtils.getString(isEmail ? R.string.BindingEmail : R.string.BindingPhone));
            }
            mChangeBtn.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
        }


        // Prefills the field and runs both state checks, so the buttons start with the right
        // enabled state and alpha.
        _accountEditText.setText(phoneNum);
        onZoneChanged();
        onAccountChanged();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        _verifyCodeEditText.addTextChangedListener(verifyCodeWatcher);

        _getVerifyBtn.setOnClickListener(getVerifyClickListener);

        _confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Confirm button is only dimmed, never disabled, so the account and code
                // checks are repeated here.
                if (!isAccountValid()) {
                    Utils.showToast(R.string.CheckAccount);
                    return;
                }

                // The watcher caps the field at 6 characters, so this leaves exactly 6.
                if (_verifyCodeEditText.getText().length() < 6) {
                    Utils.showToast(ResUtils.getString(R.string.EnterVerifyCode));
                    return;
                }

                String account = _accountEditText.getText().toString();
                String verifyCode = _verifyCodeEditText.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
                params.put("code", verifyCode);

                // Email accounts go to the email login or email verify endpoint; phone accounts
                // choose a route by login mode, app type and zone.
                if (SpUtils.getBoolean("IsEmail")) {
                    params.put("appname", CHOkHttpHelper.APP_NAME);
                    params.put("emailaddress", account);
                    submitVerifyRequest(isLogin ? CHOkHttpHelper.EMAIL_CODE_LOGIN_URL : CHOkHttpHelper.VERIFY_EMAIL_CODE_URL, params);
                } else {
                    // The zone button shows a "+" prefix, so "+86" becomes "86".
                    String zone = mZoneBtn.getText().toString().replace("+", "");
                    if (isLogin) {
                        if (Global.getAppType() == 5 && zone.equals("86")) {
                            params.put("SmsCode", verifyCode);
                            params.put("PhoneNumber", account);
                            // smsVerifyToken is set only once sendVerifyCode has reported success;
                            // before that it is still null.
                            params.put("SmsToken", smsVerifyToken);
                            submitVerifyRequest(CHOkHttpHelper.SMS_CODE_LOGIN_URL, params);
                        } else {
                            params.put("phone", account);
                            params.put("zone", zone);
                            params.put("appkey", "YOUR_MOB_APPKEY");
                            submitVerifyRequest(CHOkHttpHelper.PHONE_CODE_LOGIN_URL, params);
                        }
                    } else {
                        if (Global.getAppType() == 5 && zone.equals("86")) {
                            params.put("SmsCode", verifyCode);
                            params.put("PhoneNumber", account);
                            params.put("SmsToken", smsVerifyToken);
                            submitVerifyRequest(CHOkHttpHelper.VERIFY_SMS_CODE_URL, params);
                        } else {
                            // This call has no direct result; the outcome arrives in
                            // smsEventHandler as EVENT_SUBMIT_VERIFICATION_CODE.
                            SMSSDK.submitVerificationCode(zone, account, verifyCode);
                        }
                    }
                }
            }
        });

        // smsAuthHelper is created only here, so onDestroy checks the same app type before
        // destroying it.
        if (Global.getAppType() == 5) {
            //短信认证
            initSmsAuth();
        }

        // Unregistered in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void initLayout() {
        super.initLayout();
    }

    @Override
    public void onAccountTextChanged(Editable s) {
        super.onAccountTextChanged(s);

        // While a countdown is running, the Get button must stay disabled, so typing does not
        // re-enable it; the last timer tick calls onZoneChanged instead.
        if (countdownTimer != null) {
            return;
        }
        onZoneChanged();
    }

    @Override
    public void onAccountChanged() {
        // Despite its name, this also runs on every code edit: Confirm is shown at full alpha only
        // when the account is valid and the code has 6 characters.
        if (isAccountValid() && _verifyCodeEditText.length() == 6) {
            _confirmBtn.setAlpha(1f);
        } else {
            _confirmBtn.setAlpha(0.5f);
        }
    }

    /**
     * Enables and brightens the Get button only when isAccountValid() holds.
     */
    @Override
    public void onZoneChanged() {
        if (isAccountValid()) {
            _getVerifyBtn.setEnabled(true);
            _getVerifyBtn.setAlpha(1f);
        } else {
            _getVerifyBtn.setEnabled(false);
            _getVerifyBtn.setAlpha(0.5f);
        }
    }

    /**
     * Non-null only while a resend countdown is running; onAccountTextChanged and the tick logic
     * depend on that.
     */
    public Timer countdownTimer;
    public int countdownSeconds;

    public TextWatcher verifyCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes the character just before the cursor, so typing a 7th character at the end
            // (cursor at 7) deletes the range [6,7); that edit calls this method again with length
            // 6.
            if (s.length() > 6) {
                s.delete(_verifyCodeEditText.getSelectionStart() - 1, _verifyCodeEditText.getSelectionEnd());
            } else {
                onAccountChanged();
            }
        }
    };

    /**
     * Sends a code, then detaches itself from the Get button and starts the 60-second countdown
     * that reattaches it.
     */
    public View.OnClickListener getVerifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = _accountEditText.getText().toString();
            if (SpUtils.getBoolean("IsEmail")) {
                Map<String, String> params = new HashMap<>();
                params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
                params.put("appname", CHOkHttpHelper.APP_NAME);
                params.put("emailaddress", account);
                // Only a failure is reported for the email send; a success gives no message.
                submitBindRequest(CHOkHttpHelper.SEND_EMAIL_CODE_URL, params);
            } else {
                final String zone = mZoneBtn.getText().toString().replace("+", "");
                // Token-based auth is used only for app type 5 with zone 86; every other case uses
                // the SMS SDK, whose result comes back in smsEventHandler.
                if (Global.getAppType() == 5 && zone.equals("86")) {
                    smsAuthHelper.sendVerifyCode(Integer.parseInt(zone), account, new SmsCallback() {
                        @Override
                        public void onResult(Ret ret) {
                            // 以下返回码时重新获取令牌
                            if (ret.getCode().equals("600003")
                                    || ret.getCode().equals("600012")
                                    || ret.getCode().equals("600013")
                                    || ret.getCode().equals("600014")
                                    || ret.getCode().equals("600015")) {
                                // For these codes the STS tokens are fetched again; the helper's
                                // TokenUpdater returns the refreshed tokens field.
                                fetchStsToken();
                            } else if (ret.getCode().equals("600000")) {
                                // This token is later sent as "SmsToken" by the Confirm button.
                                smsVerifyToken = ret.getSmsVerifyToken();
                            } else {
                                showFailure(null);
                                if (isLogin) {
                                    trackCodeEvent(ret.msg);
                                }
                            }
                        }
                    }, 5000);
                } else {
                    // The template ID depends on whether the zone is 86.
                    SMSSDK.getVerificationCode(zone.equals("86") ? "1723164" : "7702457", zone, account);
                }
            }

            // Further taps do nothing until the countdown reattaches the listener.
            _getVerifyBtn.setOnClickListener(null);
            countdownSeconds = 60;

            // Any earlier timer is cancelled so that only one timer updates countdownSeconds.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new Timer();
            // The first tick runs at once and shows 60, then each second shows one less; the tick
            // after the one showing 1 finds 0 and restores the button, about 60 seconds after the
            // tap.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so views are touched only on the
                    // UI thread.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds <= 0) {
                                _getVerifyBtn.setOnClickListener(getVerifyClickListener);
                                _getVerifyBtn.setText(R.string.Get);
                                countdownTimer.cancel();
                                countdownTimer = null;

                                //更改按钮状态
                                onZoneChanged();
                            } else {
                                // The binding's unbind sets this view field to null.
                                if (_getVerifyBtn != null) {
                                    _getVerifyBtn.setText(String.valueOf(countdownSeconds));
                                }

                                --countdownSeconds;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    };

    /**
     * Handles callbacks from the SMS SDK and moves the work onto the UI thread before touching
     * views.
     */
    public EventHandler smsEventHandler = new EventHandler() {
        public void afterEvent(final int event, final int result, final Object data) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_ERROR) {
                            // On error, the data is a Throwable whose message is parsed as JSON,
                            // and its "detail" text is shown.
                            Throwable throwable = (Throwable) data;
                            String body = throwable.getLocalizedMessage();
                            try {
                                JSONObject jsonObj = new JSONObject(body);
                                showFailure(jsonObj.getString("detail"));
                                if (isLogin) {
                                    trackCodeEvent(jsonObj.getString("detail"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (result != SMSSDK.RESULT_COMPLETE) {
                            // Any other result that is not complete is shown as the data's text.
                            showFailure(data.toString());
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            //已经验证
                            onNextStep();
                        } else {
                            //验证失败
                            Utils.showToast(R.string.VerifyCodeError);
                            if (isLogin) {
                                trackCodeEvent(ResUtils.getString(R.string.VerifyCodeError));
                            }
                        }
                    }
                }
            });
        }
    };

    public String smsVerifyToken;
    /**
     * Returned by the TokenUpdater; stays null until fetchStsToken succeeds.
     */
    public Tokens tokens;
    public SmsAuthHelper smsAuthHelper;

    /**
     * The updater reads the tokens field on every call, so a later refetch is picked up without
     * building the helper again; a first fetch starts at once.
     */
    public final void initSmsAuth() {
        smsAuthHelper = new SmsAuthHelper(activity, "YOUR_SMS_SCENE_CODE");
        smsAuthHelper.setTokenUpdater(new TokenUpdater() {
            @Override
            public Tokens updateToken() {
                return tokens;
            }
        });
        fetchStsToken();
    }


    /**
     * Posts the package name and SMS scene settings, then on success builds a Tokens object from
     * entity.Data; on failure it shows the server error.
     */
    public final void fetchStsToken() {
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("PackageName", activity.getPackageName());
        params.put("SignName", "YOUR_SMS_SIGN_NAME");
        params.put("OsType", "Android");
        params.put("SceneCode", "YOUR_SMS_SCENE_CODE");
        params.put("SmsTemplateCode", "SMS_235810505");
        params.put("Expire", "43200");

        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.STS_TOKEN_URL, params, new CHBaseCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONObject entity = object.getJSONObject("entity");
                        JSONObject jData = entity.getJSONObject("Data");
                        tokens = new Tokens();
                        tokens.setExpiredTimeMills(jData.getLong("ExpireTime"));
                        tokens.setBizToken(jData.getString("BizToken"));
                        tokens.setAccessKeyId(jData.getString("StsAccessKeyId"));
                        tokens.setAccessKeySecret(jData.getString("StsAccessKeySecret"));
                        tokens.setStsToken(jData.getString("StsToken"));
                    } else {
                        int errcode = object.getInt("errcode");
                        Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, errcode));
                        if (isLogin) {
                            trackCodeEvent(Integer.toString(errcode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
                if (isLogin) {
                    trackCodeEvent(e.getMessage());
                }
            }
        });
    }


    /**
     * On success in login mode, the raw response is put on the launching intent and the activity
     * finishes with RESULT_VERIFIED; otherwise the flow moves to onNextStep.
     */
    public final void submitVerifyRequest(String url, Map<String, String> params) {
        CHOkHttpHelper.getInstance().post(url, params, new CHBaseCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        if (isLogin) {
                            activity.getIntent().putExtra("JsonData", data);
                            activity.setResult(RESULT_VERIFIED, activity.getIntent());
                            activity.finish();
                        } else {
                            onNextStep();
                        }
                    } else {
                        int errcode = object.getInt("errcode");
                        Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, errcode));
                        if (isLogin) {
                            trackCodeEvent(Integer.toString(errcode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
                if (isLogin) {
                    trackCodeEvent(e.getMessage());
                }
            }
        });
    }

    /**
     * Used only to send an email code; it reports failures only, because the countdown has already
     * started on the button.
     */
    public final void submitBindRequest(String url, Map<String, String> params) {
        CHOkHttpHelper.getInstance().post(url, params, new CHBaseCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    boolean success = object.getBoolean("success");
                    if (!success) {
                        int errcode = object.getInt("errcode");
                        Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, errcode));
                        if (isLogin) {
                            trackCodeEvent(Integer.toString(errcode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
                if (isLogin) {
                    trackCodeEvent(e.getMessage());
                }
            }
        });
    }

    /**
     * Records a failed code login, tagged as email or mobile by the "IsEmail" setting.
     */
    public final void trackCodeEvent(String reason) {
        String type;
        if (SpUtils.getBoolean("IsEmail")) type = "Email-Code";
        else type = "Mobile-Code";
        UMengCustomEventUtils.onLoginFailed(activity, type, reason);
    }

    /**
     * A locked account field means the prefilled account has just been verified: the screen then
     * finishes, opens the password update, or unlocks the field for a new number to bind. An
     * editable field means a new phone number has just been verified and must be bound.
     */
    public final void onNextStep() {
        if (!_accountEditText.isFocusable()) {
            if (isVerify) {
                activity.setResult(RESULT_VERIFIED);
                activity.finish();
                return;
            }

            if (!isChangePassword) {
                ((CHPhoneVerifyActivity) activity).tvTitle.setText(ResUtils.getString(SpUtils.getBoolean("IsEmail") ? R.string.BindingEmail : R.string.BindingPhone));
                // Unlocking the field also moves the flow to the bind branch of this method on the
                // next success.
                _accountEditText.setCursorVisible(true);
                _accountEditText.setFocusable(true);
                _accountEditText.setFocusableInTouchMode(true);
                _accountEditText.requestFocus();
                _accountEditText.setText("");
                _verifyCodeEditText.setText("");

                // Makes the next timer tick restore the Get button at once instead of waiting out
                // the countdown.
                countdownSeconds = 0;
                return;
            }

            startActivity(new Intent(activity, CHUpdatePasswordActivity.class));
            return;
        }

        // A bind request is sent only for phone accounts.
        if (!SpUtils.getBoolean("IsEmail")) {
            Map<String, String> params = new HashMap<>();
            params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
            params.put("AccountId", accountId > 0 ? String.valueOf(accountId) : Global.getDataInfoValue());
            params.put("MobilePhoneNo", _accountEditText.getText().toString());
            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.BIND_PHONE_URL, params, new CHBaseCallback() {

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            if (isChangePassword) {
                                startActivity(new Intent(activity, CHUpdatePasswordActivity.class));
                            } else {
                                activity.setResult(RESULT_ACCOUNT_BOUND, activity.getIntent());
                                activity.finish();
                            }
                        } else {
                            int errcode = object.getInt("errcode");
                            Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, errcode));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    showFailure(null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no tick runs after the fragment is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (Global.getAppType() == 5) {
            smsAuthHelper.destroy();
        }
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

}
