/*
 * Signs a user in by account and password, by WeChat or QQ authorization, or with a one-key mobile
 * token. Each path that succeeds ends in finishLogin, which stores the account id, returns
 * RESULT_LOGIN_SUCCESS to the host activity and closes it. Password login checks the agreement
 * box, the account and a password of at least six characters, then posts to LOGIN_URL;
 * parseLoginResponse reads the reply. Third-party login sends the platform identity to the server,
 * then fetchAccountProfile sends accounts without a phone number to phone verification.
 * onActivityResult picks the flow back up when verification returns. Failure paths show a message
 * and report the reason through logLoginEvent.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.account.CHPhoneVerifyActivity;
import com.robot.td.minirobot.ui.activity.account.CHRegisterActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CHLoginFragment extends CHPhoneFormatFragment {

    @BindView(R.id.wechatBtn)
    SimpleDraweeView wechatBtn;
    @BindView(R.id.qqBtn)
    SimpleDraweeView qqBtn;

    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.regBtn)
    TextView regBtn;

    @BindView(R.id.passwordEditText)
    EditText _passwordEditText;
    @BindView(R.id.forgotPassword)
    TextView _forgotPassword;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;

    @BindView(R.id.userAgreement)
    TextView mUserAgreement;
    @BindView(R.id.privacyPolicy)
    TextView mPrivacyPolicy;

    /**
     * Only afterTextChanged acts: it rechecks the account and the password together through
     * onAccountChanged on every password edit.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onAccountChanged();
        }
    };

    public CHLoginFragment() {
        // Stores the layout resource in the inherited layoutRes field before any view work begins.
        layoutRes = R.layout.ch_fragment_login;
    }

    @Override
    public void initEvent() {
        // The parent's events are wired first, then this fragment's own listeners are added.
        super.initEvent();

        _passwordEditText.addTextChangedListener(passwordWatcher);

        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorizeThirdPartyPlatform(Wechat.NAME);
            }
        });

        qqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorizeThirdPartyPlatform(QQ.NAME);
            }
        });

        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, CHRegisterActivity.class));
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored IsEmail flag only picks the provider label used in analytics, either
                // "Email" or "Mobile".
                final String provider = SpUtils.getBoolean("IsEmail") ? "Email" : "Mobile";

                // The checks run in a fixed order: agreement, account, then password. The first
                // one that fails shows a toast, logs its reason and stops. The button's alpha is
                // only visual, so these checks are what actually block the request.
                if (!mCheckBox.isChecked()) {
                    Utils.showToast(R.string.ProtocolTip);
                    logLoginEvent(provider, ResUtils.getString(R.string.ProtocolTip));
                    return;
                }

                if (!isAccountValid()) {
                    Utils.showToast(R.string.CheckAccount);
                    logLoginEvent(provider, ResUtils.getString(R.string.CheckAccount));
                    return;
                }

                // Uses the same threshold as onAccountChanged. A 5-character password is rejected
                // here, while 6 characters pass.
                if (_passwordEditText.length() < 6) {
                    Utils.showToast(R.string.EnterPassword);
                    logLoginEvent(provider, ResUtils.getString(R.string.EnterPassword));
                    return;
                }

                KeyboardUtils.hideSoftInput(activity);

                // The request carries the shared access token and the raw account and password
                // text.
                HashMap<String, String> params = new HashMap<>();
                params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
                params.put("LoginName", _accountEditText.getText().toString());
                params.put("LoginPassword", _passwordEditText.getText().toString());
                CHOkHttpHelper.getInstance().post(CHOkHttpHelper.LOGIN_URL, params, new CHBaseCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        showFailure(null);
                        // A network failure logs the exception message under the same provider
                        // label.
                        logLoginEvent(provider, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        parseLoginResponse(json, provider);
                    }
                });
            }
        });

        _forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current account text as the phone number and marks the flow as a
                // login. A verified result comes back through onActivityResult.
                Intent intent = new Intent(activity, CHPhoneVerifyActivity.class);
                intent.putExtra("PhoneNum", _accountEditText.getText().toString());
                intent.putExtra("IsLogin", true);
                startActivityForResult(intent, CHPhoneVerifyFragment.RESULT_VERIFIED);
            }
        });

        mIvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state. When selected, the password is shown as plain text;
                // when not, it is masked.
                mIvShow.setSelected(!mIvShow.isSelected());
                if (mIvShow.isSelected()) {
                    _passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    _passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(Global.getUserAgreementUrl());
            }
        });

        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(Global.getPrivacyPolicyUrl());
            }
        });
    }

    /**
     * Opens the given URL in the in-app web view, started from the host activity rather than from
     * the fragment.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // 仅应用类型 5 显示微信和QQ登录
        if (Global.getAppType() != 5) {
            wechatBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
        }
        // The button starts dimmed. onAccountChanged raises it to full opacity once the inputs are
        // valid.
        loginBtn.setAlpha(0.5f);

        // 应用类型 3 不显示QQ登录
        if (Global.getAppType() == 3) {
            qqBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountChanged() {
        if (isAccountValid() && _passwordEditText.length() >= 6) {
            loginBtn.setAlpha(1.0f);
        } else {
            loginBtn.setAlpha(0.5f);
        }
    }

    /**
     * Expects a success flag. When it is true, "entity" is read as a string and parsed again, so
     * it may arrive either as a nested object or as JSON text. For example, success true with
     * entity {"AccountId":42} calls finishLogin(42, provider). When it is false, errcode is turned
     * into a message and logged. Any parse error is only printed, and the user sees no message.
     */
    public final void parseLoginResponse(String json, String provider) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getBoolean("success")) {
                JSONObject entity = new JSONObject(object.getString("entity"));
                int accountId = entity.getInt("AccountId");
                finishLogin(accountId, provider);
            } else {
                Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity, object.getInt("errcode")));
                logLoginEvent(provider, Integer.toString(object.getInt("errcode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after third-party login. It loads the account's profile. An empty MobilePhoneNo starts
     * phone binding, and onActivityResult finishes that flow with RESULT_ACCOUNT_BOUND. A
     * non-empty number finishes the login at once.
     */
    public final void fetchAccountProfile(int accountId, final String provider) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("AccountId", String.valueOf(accountId));
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.ACCOUNT_INFO_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getBoolean("success")) {
                        JSONObject entity = new JSONObject(object.getString("entity"));
                        JSONObject profile = new JSONObject(entity.getString("Profile"));
                        String mobilePhoneNo = profile.getString("MobilePhoneNo");
                        if (TextUtils.isEmpty(mobilePhoneNo)) {
                            // 跳转到验证码页面，绑定手机号
                            Intent intent = new Intent(activity, CHPhoneVerifyActivity.class);
                            // The account id and provider travel with the intent so they come back
                            // in the result data once binding is done.
                            intent.putExtra("AccountId", accountId);
                            intent.putExtra("Provider", provider);
                            SpUtils.putBoolean("IsEmail", false);
                            startActivityForResult(intent, CHPhoneVerifyFragment.RESULT_ACCOUNT_BOUND);
                        } else {
                            finishLogin(accountId, provider);
                        }
                    } else {
                        showFailure(ResUtils.getString(R.string.Login_Failed));
                        logLoginEvent(provider, object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the account id, then sets the result before finishing the activity, so the caller
     * receives RESULT_LOGIN_SUCCESS. The toast and the analytics call run after finish.
     */
    public final void finishLogin(int accountId, String provider) {
        DataInfoUtils.getInstance().setAccountId(String.valueOf(accountId));

        activity.setResult(CHLoginActivity.RESULT_LOGIN_SUCCESS);
        activity.finish();

        Utils.showToast(R.string.LoginSucceed);

        UMengCustomEventUtils.onLoginSuccess(activity, provider, accountId);
    }

    /**
     * Requires the agreement box to be checked. It sets the platform listener before anything
     * else, then starts authorization only if the platform's client app is available. The outcome
     * arrives in the listener's onComplete, onError or onCancel.
     */
    public final void authorizeThirdPartyPlatform(final String platformName) {
        if (!mCheckBox.isChecked()) {
            Utils.showToast(ResUtils.getString(R.string.ProtocolTip));
            logLoginEvent(platformName, ResUtils.getString(R.string.ProtocolTip));
            return;
        }

        final Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {
                HashMap<String, String> data = new HashMap<>();
                data.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
                // WeChat identity comes from the openid and nickname in the returned map. Any
                // other platform, QQ here, takes its user id and name from the platform's stored
                // data instead.
                if (platform.getName().equals(Wechat.NAME)) {
                    data.put("WechatId", hashMap.get("openid").toString());
                    data.put("AccountName", hashMap.get("nickname").toString());
                } else {
                    data.put("Qq", platform.getDb().getUserId());
                    data.put("AccountName", platform.getDb().getUserName());
                }
                CHOkHttpHelper.getInstance().post(CHOkHttpHelper.THIRD_PARTY_LOGIN_URL, data, new CHBaseCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        showFailure(null);
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONObject entity = new JSONObject(object.getString("entity"));
                            // An empty entity object means the server returned no account, so the
                            // attempt is treated as failed.
                            if (entity.length() > 0) {
                                int accountId =entity.getInt("AccountId");
                                fetchAccountProfile(accountId, platformName);
                            } else {
                                showFailure(ResUtils.getString(R.string.Login_Failed));
                                logLoginEvent(platformName, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showFailure(null);
                logLoginEvent(platform.getName(), throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Utils.showToast(R.string.AuthorizeCancel);
                logLoginEvent(platform.getName(), ResUtils.getString(R.string.AuthorizeCancel));
            }
        });

        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    // Calling showUser with null starts authorization and the user-info request;
                    // the result goes to the listener set above.
                    platform.showUser(null);
                } else {
                    Utils.showToast(ResUtils.getString(R.string.WeChatNoInstall));
                    logLoginEvent(platformName, ResUtils.getString(R.string.WeChatNoInstall));
                }
            }
        });
    }

    /**
     * Exchanges a one-key mobile token for a login. The auth page is closed whether the request
     * succeeds or fails. On success, the reply is parsed by the same parseLoginResponse used for
     * password login, under the provider "OneKey".
     */
    public void loginWithOneKeyToken(final String loginToken, final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("MobileToken", loginToken);
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.ONE_KEY_LOGIN_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
                mPhoneNumberAuthHelper.quitLoginPage();
                logLoginEvent("OneKey", e.getMessage());
            }

            @Override
            public void onSuccess(final String json) {
                mPhoneNumberAuthHelper.quitLoginPage();
                // The parse runs on the Timer's own thread 500 ms after the page closes.
                // Cancelling the timer after its single run ends that thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        parseLoginResponse(json, "OneKey");
                        timer.cancel();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests the result code, not the request code. The verification screen returns
        // a login reply as "JsonData", which is parsed with a "-Code" provider label.
        if (resultCode == CHPhoneVerifyFragment.RESULT_VERIFIED && data != null) {
            String provider = SpUtils.getBoolean("IsEmail") ? "Email-Code" : "Mobile-Code";
            parseLoginResponse(data.getStringExtra("JsonData"), provider);
        } else if (requestCode == CHPhoneVerifyFragment.RESULT_ACCOUNT_BOUND && data != null) {
            int accountId = data.getIntExtra("AccountId", 0);
            String provider = data.getStringExtra("Provider");
            finishLogin(accountId, provider);
        }
    }

    /**
     * Called only on failure paths, so every reason goes to the login-failed analytics event along
     * with its provider label.
     */
    public final void logLoginEvent(String provider, String msg) {
        UMengCustomEventUtils.onLoginFailed(activity, provider, msg);
    }
}
