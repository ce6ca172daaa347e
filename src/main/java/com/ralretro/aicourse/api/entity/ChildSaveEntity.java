/*
 * Builds the body for saving a child profile from user id, optional child id, sex, avatar, name
 * and birthday, which BaseEntity.getJson places under "body". Fields are set through setters
 * first; getBodyJson only reads them at call time.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class ChildSaveEntity extends BaseEntity {


    private String avatar;
    private String birthday;
    private String childId;
    private String name;
    /**
     * Stays 0 when setSex is never called, and 0 is then sent as child_sex.
     */
    private int sex;
    private String userId;

    @Override
    public JSONObject getBodyJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", getUserId());
        // Without a child id the body has no child_id key at all, while every other key is always
        // put.
        if (getChildId() != null) {
            jsonObject.put("child_id", getChildId());
        }
        jsonObject.put("child_sex", getSex());
        // The avatar value goes out under the key avater_no, so the server sees it only by that
        // key name.
        jsonObject.put("avater_no", getAvatar());
        jsonObject.put("nick_name", getName());
        jsonObject.put("birthday", getBirthday());

        return jsonObject;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChildId() {
        return childId;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
