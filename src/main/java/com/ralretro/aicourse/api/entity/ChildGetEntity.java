package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class ChildGetEntity extends BaseEntity {

    private String userId;

    @Override
    public JSONObject getBodyJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", getUserId());
        return jsonObject;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
