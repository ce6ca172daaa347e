/*
 * Builds the body reporting a finished login: user id and login type, put under "body" by
 * BaseEntity.getJson.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class LoginSucEntity extends BaseEntity {

    private String loginType;
    private String userId ;

    @Override
    public JSONObject getBodyJson() throws Exception {

        JSONObject jsonObject = new JSONObject();
        // Both values are read at call time, so they must be set before getJson is called.
        jsonObject.put("user_id", getUserId());
        jsonObject.put("login_type", getLoginType());

        return jsonObject;
    }


    public String getLoginType() {
        return loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
