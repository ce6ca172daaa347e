/*
 * Builds the body for fetching a course package's lessons for one user and child: the lesson id
 * goes out as ai_course_package_id, next to user_id and child_id. The values come from setters
 * called before BaseEntity.getJson asks for the body.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class GetLessonsEntity extends BaseEntity{
    /**
     * An int that stays 0 if setLessonsId is never called, and 0 is then sent as the package id.
     */
    private int lessonsId;
    private String userId;

    private String childId;

    @Override
    public JSONObject getBodyJson() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ai_course_package_id" ,getLessonsId());
        jsonObject.put("user_id" , getUserId());
        // Unlike ChildSaveEntity, child_id is put with no null check.
        jsonObject.put("child_id" , getChildId());
        return jsonObject;
    }

    public String getChildId() {
        return childId;
    }

    public int getLessonsId() {
        return lessonsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setLessonsId(int lessonsId) {
        this.lessonsId = lessonsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
