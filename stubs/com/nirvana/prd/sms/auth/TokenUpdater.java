// Stand-in for Aliyun SMS authentication's TokenUpdater: supplies fresh STS credentials.
package com.nirvana.prd.sms.auth;

public interface TokenUpdater {
    Tokens updateToken();
}
