// Stand-in for Aliyun SMS authentication's Tokens: the STS credentials the SDK signs requests with.
package com.nirvana.prd.sms.auth;

public class Tokens {
    private String accessKeyId, accessKeySecret, bizToken, stsToken;
    private long expiredTimeMills;

    public void setAccessKeyId(String value) {
        accessKeyId = value;
    }

    public void setAccessKeySecret(String value) {
        accessKeySecret = value;
    }

    public void setBizToken(String value) {
        bizToken = value;
    }

    public void setStsToken(String value) {
        stsToken = value;
    }

    public void setExpiredTimeMills(long value) {
        expiredTimeMills = value;
    }
}
