/*
 * Holds one course record: identity and display strings, an ordered position, a progress value,
 * two lock flags with a reason, and a list of Group entries. All values are stored and returned as
 * given, with no checks and no links between fields.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;
import java.util.List;

/**
 * @function 课程信息
 */
public class Course implements Serializable {
    private String code;
    /**
     * course_lock and course_self_lock are separate booleans, and neither setter touches the
     * other. course_self_lock_reason is not tied to either flag, so it can be null while a flag is
     * true, or set while both are false.
     */
    private boolean course_lock;
    private List<Group> course_node_group;
    /**
     * Defaults to 0.0 and accepts any double, including negative values or NaN, because the setter
     * has no range check.
     */
    private double course_progress;
    private boolean course_self_lock;
    private String course_self_lock_reason; // 课程锁定原因
    private String course_video_url;
    private String cover_img;
    private String description;
    private int id;
    /**
     * Defaults to 0 when never set, so an unset order ties with a real order of 0.
     */
    private int order;
    private String title;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list reference itself, so edits through it change this course. It is null
     * until setCourse_node_group is called.
     */
    public List<Group> getCourse_node_group() {
        return course_node_group;
    }

    public double getCourse_progress() {
        return course_progress;
    }

    public String getCourse_self_lock_reason() {
        return course_self_lock_reason;
    }

    public String getCourse_video_url() {
        return course_video_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCourse_lock() {
        return course_lock;
    }

    public boolean isCourse_self_lock() {
        return course_self_lock;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCourse_lock(boolean course_lock) {
        this.course_lock = course_lock;
    }

    public void setCourse_node_group(List<Group> course_node_group) {
        this.course_node_group = course_node_group;
    }

    public void setCourse_progress(double course_progress) {
        this.course_progress = course_progress;
    }

    public void setCourse_self_lock(boolean course_self_lock) {
        this.course_self_lock = course_self_lock;
    }

    public void setCourse_self_lock_reason(String course_self_lock_reason) {
        this.course_self_lock_reason = course_self_lock_reason;
    }

    public void setCourse_video_url(String course_video_url) {
        this.course_video_url = course_video_url;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
