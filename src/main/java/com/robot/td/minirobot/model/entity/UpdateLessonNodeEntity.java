/*
 * Carries one lesson node's progress for a user and a child (course, node, start and end flags,
 * score) and turns it into a JSON request body through getBodyJson.
 */
package com.robot.td.minirobot.model.entity;

import com.ralretro.aicourse.base.http.BaseEntity;

import org.json.JSONObject;

public class UpdateLessonNodeEntity extends BaseEntity {

    private String userId;//        uid
    private String childId;//        宝贝id
    private int courseId;//        课程id
    private int courseNodeId;//        课程节点id
    private boolean isStart;//        是否开始
    private boolean isEnd;//        是否结束
    private int score;//        节点得分

    public UpdateLessonNodeEntity() {
    }


    public String getChildId() {
        return childId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseNodeId() {
        return courseNodeId;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getScore() {
        return score;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseNodeId(int courseNodeId) {
        this.courseNodeId = courseNodeId;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public JSONObject getBodyJson() throws Exception {
        // The JSON keys are fixed text and do not follow the field names: courseId goes out as
        // iacourse_id and courseNodeId as iscourse_node_id. The int and boolean keys are always
        // present, with 0 or false if never set, while a null user or child id drops its key.
        // Example: course 12, node 3, started, not ended, score 80 gives iacourse_id 12,
        // iscourse_node_id 3, is_start true, is_end false, score 80.
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("user_id", getUserId());
        bodyJson.put("child_id", getChildId());
        bodyJson.put("iacourse_id", getCourseId());
        bodyJson.put("is_end", isEnd());
        bodyJson.put("is_start", isStart());
        bodyJson.put("iscourse_node_id", getCourseNodeId());
        bodyJson.put("score", getScore());
        return bodyJson;
    }
}
