/*
 * Runs a one-shot phone-number login. login stores the caller's consumer and asks the carrier auth
 * SDK for a token. On the success code, the login page is closed and the token is posted to the
 * backend. Each outcome ends in reply, which hands {code, msg, data} to the consumer once and then
 * forgets it. Only one caller is served at a time: a second login call replaces the first
 * consumer.
 */
package com.robot.td.minirobot.flutter.tools;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * One-key (carrier number) login for the Flutter pages: gets the number token, logs in with it
 * at the backend, and replies once with {code, msg, data} (data = the login reply's JSON).
 */
public class OnekeyLogin {

    public static final OnekeyLogin instance = new OnekeyLogin();
    public Consumer<Map> consumer;

    public static OnekeyLogin getInstance() {
        return instance;
    }

    public void login(Consumer<Map> consumer) {
        this.consumer = consumer;
        // The one-element array lets the anonymous listener reach the helper, which is assigned
        // only after getInstance returns.
        final PhoneNumberAuthHelper[] helper = new PhoneNumberAuthHelper[1];
        helper[0] = PhoneNumberAuthHelper.getInstance(MyApplication.getInstance(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet ret = TokenRet.fromJson(s);
                // Any other code leaves the listener in place and sends no reply.
                if (ret != null && "600000".equals(ret.getCode())) {
                    helper[0].setAuthListener(null);
                    helper[0].quitLoginPage();
                    loginWithToken(ret.getToken());
                }
            }

            @Override
            public void onTokenFailed(String s) {
                helper[0].setAuthListener(null);
                TokenRet ret = TokenRet.fromJson(s);
                // If TokenRet cannot parse the failure text, the reply carries an empty code along
                // with the raw text as msg.
                reply(ret == null ? "" : ret.getCode(), s, null);
            }
        });
        helper[0].setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        helper[0].getLoginToken(MyApplication.getInstance(), 5000);
    }

    public void loginWithToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        params.put("MobileToken", token);
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.ONE_KEY_LOGIN_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                reply("-1", e.getMessage(), null);
            }

            @Override
            public void onSuccess(String jsonResultStr) {
                // Any HTTP success is reported as "600000". The backend's own result is passed
                // unread in data.
                reply("600000", "", jsonResultStr);
            }
        });
    }

    public void reply(String code, String msg, String data) {
        if (consumer != null) {
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            map.put("data", data);
            Consumer<Map> once = consumer;
            consumer = null;
            once.accept(map);
        }
    }
}
