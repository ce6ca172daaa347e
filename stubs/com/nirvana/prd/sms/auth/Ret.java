// Stand-in for Aliyun SMS authentication's Ret: a reply code, message and verify token.
package com.nirvana.prd.sms.auth;

public class Ret {
    public String code;
    public String msg;
    public String smsVerifyToken;

    public Ret(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getSmsVerifyToken() {
        return smsVerifyToken;
    }
}
