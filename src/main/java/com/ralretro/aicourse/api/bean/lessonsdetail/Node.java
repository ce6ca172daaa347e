/*
 * Holds one node record: a name, category title, order, type with its display text, a finished
 * flag, a trigger time split into hour, minute and second, and the CourseWare it carries. Values
 * are stored as given, and nothing here validates or combines them.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;

public class Node implements Serializable {
    /**
     * Unlike the other fields, this name is camelCase, so any name-based mapping must use
     * categoryTitle.
     */
    private String categoryTitle;
    private CourseWare course_ware;
    private int id;
    private boolean is_finished;
    private String name;
    private int order;
    /**
     * The hour, minute and second parts are separate ints with no range checks or carrying. A
     * minute value of 75 stays 75 rather than rolling into the hour, and unset parts read as 0.
     */
    private int triger_hour;
    private int triger_min;
    private int triger_sec;
    /**
     * type and type_display are set independently, so they can disagree with each other.
     */
    private int type;
    private String type_display;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public CourseWare getCourse_ware() {
        return course_ware;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getTriger_hour() {
        return triger_hour;
    }

    public int getTriger_min() {
        return triger_min;
    }

    public int getTriger_sec() {
        return triger_sec;
    }

    public int getType() {
        return type;
    }

    public String getType_display() {
        return type_display;
    }

    /**
     * Because the getter keeps the field's is_ prefix, the bean property it defines is
     * is_finished, matching setIs_finished.
     */
    public boolean isIs_finished() {
        return is_finished;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCourse_ware(CourseWare course_ware) {
        this.course_ware = course_ware;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTriger_hour(int triger_hour) {
        this.triger_hour = triger_hour;
    }

    public void setTriger_min(int triger_min) {
        this.triger_min = triger_min;
    }

    public void setTriger_sec(int triger_sec) {
        this.triger_sec = triger_sec;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_display(String type_display) {
        this.type_display = type_display;
    }

}
