/*
 * Holds one ad item as a Serializable value object: id, image address, ad position code, an action
 * type with its parameter strings, and a list of tags. It has only getters and setters, with no
 * checks or conversions.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.api.bean.AdvertisedBean;

import java.io.Serializable;
import java.util.List;

public class PackagesAdEntity implements Serializable {
    /**
     * The snake_case field names below are used as they stand, in the getter and setter names as
     * well.
     */
    private int id;
    private String imgUrl;

    private String ad_pos_code;


    private int action_type;
    private String action_param;
    private String android_param1;
    private String android_param2;

    /**
     * Uses AdvertisedBean's nested Tags type; Java serialization of this object succeeds only if
     * the list and its elements are serializable.
     */
    private List<AdvertisedBean.AdList.Value.Materials.Tags> tags;

    public String getAction_param() {
        return action_param;
    }

    public int getAction_type() {
        return action_type;
    }

    public String getAd_pos_code() {
        return ad_pos_code;
    }

    public String getAndroid_param1() {
        return android_param1;
    }

    public String getAndroid_param2() {
        return android_param2;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<AdvertisedBean.AdList.Value.Materials.Tags> getTags() {
        return tags;
    }

    public void setAction_param(String action_param) {
        this.action_param = action_param;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setAd_pos_code(String ad_pos_code) {
        this.ad_pos_code = ad_pos_code;
    }

    public void setAndroid_param1(String android_param1) {
        this.android_param1 = android_param1;
    }

    public void setAndroid_param2(String android_param2) {
        this.android_param2 = android_param2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTags(List<AdvertisedBean.AdList.Value.Materials.Tags> tags) {
        // Stores the caller's list reference, so later changes to that list show through getTags.
        this.tags = tags;
    }
}
