// Stand-in for Aliyun SMS authentication's SmsAuthHelper. The service is not available: sending a
// code reports a failure Ret (code 600011) to the SmsCallback.
package com.nirvana.prd.sms.auth;

import android.app.Activity;

public class SmsAuthHelper {
    public static final String CODE_UNAVAILABLE = "600011";
    private TokenUpdater tokenUpdater;

    public SmsAuthHelper(Activity activity, String sceneCode) {
    }

    public void setTokenUpdater(TokenUpdater updater) {
        tokenUpdater = updater;
    }

    public void sendVerifyCode(int countryCode, String phoneNumber, SmsCallback callback, int timeout) {
        callback.onResult(new Ret(CODE_UNAVAILABLE, "SMS authentication is not available"));
    }

    public void destroy() {
        tokenUpdater = null;
    }
}
