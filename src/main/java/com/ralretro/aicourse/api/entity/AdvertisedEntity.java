/*
 * Builds the request body for an ad query by copying every ad position string from adPos into a
 * JSON array under the key ad_pos, wrapped by BaseEntity.getJson with the shared head.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisedEntity extends BaseEntity {

    private String url;

    private List<String> adPos ;


    @Override
    public JSONObject getBodyJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String s : getAdPos()) {
            jsonArray.put(s);
        }
        jsonObject.put("ad_pos" , jsonArray);
        return jsonObject;
    }

    public List<String> getAdPos() {
        return adPos;
    }

    public void setAdPos(List<String> adPos) {
        this.adPos = adPos;
    }
}
