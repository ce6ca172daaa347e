/*
 * Shows the login screen: it places CHLoginFragment in the shared login layout, then starts a
 * one-key phone-number login through PhoneNumberAuthHelper. initView builds the token listener and
 * helper first, then the UI config from that helper, and then requests a token, so each step finds
 * what the step before it set up. A successful token result whose code is "600000" is passed, with
 * the helper, to loginFragment.loginWithOneKeyToken. Both success and failure clear the helper's
 * auth listener, and onResume forwards to uiConfig.
 */
package com.robot.td.minirobot.ui.activity.account;

import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.aliyun.config.BaseUIConfig;
import com.robot.td.minirobot.ui.fragment.account.CHLoginFragment;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;

public class CHLoginActivity extends CHLoginBGActivity {

    public CHLoginFragment loginFragment;
    public PhoneNumberAuthHelper authHelper;
    public BaseUIConfig uiConfig;
    public TokenResultListener tokenListener;
    /**
     * Holds 10000 ms; RESULT_LOGIN_SUCCESS copies it once when the class loads, so later changes
     * to timeoutMillis do not change it.
     */
    public static int timeoutMillis = 10* 1000;
    // Callers compare the login result code with timeoutMillis.
    public static int RESULT_LOGIN_SUCCESS = timeoutMillis;

    @Override
    public void initView() {
        super.initView();
        loginFragment = new CHLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_content, loginFragment).commit();
        findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        tvTitle.setText(ResUtils.getString(R.string.Login));
        String info = "YOUR_AUTH_SDK_SECRET";
        initAuthHelper(info);
        // Must follow initAuthHelper, because it is handed the authHelper built there.
        uiConfig = BaseUIConfig.create(2, this, authHelper);
        requestLoginToken();
    }

    public final void requestLoginToken() {
        // Fetches the helper again with the application context and the listener built in
        // initAuthHelper, so tokenListener must already be set when this runs.
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), tokenListener);
        uiConfig.configAuthPage();
        authHelper.getLoginToken(this, 5000);
    }

    //初始化AuthHelper
    public void initAuthHelper(String info) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet mTokenRet = TokenRet.fromJson(s);
                    LogUtils.error("======" + mTokenRet.getCode());
                    // Any other code is ignored here and leaves the auth listener in place.
                    if ("600000".equals(mTokenRet.getCode())) {
                        loginFragment.loginWithOneKeyToken(mTokenRet.getToken(), authHelper);
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // Parse or hand-off errors are only printed, and the auth listener then stays
                    // set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Only clears the auth listener; no retry or message happens here.
                authHelper.setAuthListener(null);
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.getReporter().setLoggerEnable(true); // SDK DEBUG 日志
        authHelper.setAuthSDKInfo(info);  //设置秘钥
    }


    @Override
    public void onResume() {
        super.onResume();
        // uiConfig is assigned in initView, which must have run before this call.
        uiConfig.onResume();
    }


}
