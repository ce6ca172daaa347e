// Stand-in for Aliyun SMS authentication's SmsCallback.
package com.nirvana.prd.sms.auth;

public interface SmsCallback {
    void onResult(Ret ret);
}
