/*
 * Holds a user id and a card number and turns them into a JSON request body with the keys user_id
 * and card_no.
 */
package com.robot.td.minirobot.model.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class ExchangeAiCourseEntity extends BaseEntity {

    private String cardNum;
    private String userId;

    public ExchangeAiCourseEntity() {
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public JSONObject getBodyJson() throws Exception {
        // A null id or card number leaves its key out, because org.json drops a key whose put
        // value is null.
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("user_id", getUserId());
        bodyJson.put("card_no", getCardNum());
        return bodyJson;
    }
}
