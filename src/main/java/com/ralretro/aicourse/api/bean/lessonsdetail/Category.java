/*
 * One category of a package, with its id, sort order, name and courses, exposed through getters
 * only; writing it with Java serialization also needs Course to be serializable.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;
import java.util.List;

/**
 * @function 课程分类
 */
public class Category implements Serializable {
    private int id;
    private int order;
    private String name;
    private List<Course> course_list;

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public List<Course> getCourse_list() {
        return course_list;
    }
}
