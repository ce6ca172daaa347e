/*
 * Mutable holder for one lessonsdetail Course, which stays null until setCourse is called.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.api.bean.lessonsdetail.Course;

public class KeepCourseEntity {
    private Course course;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}
