/*
 * Holds the owned packages as a list of Course items, each with an id, title, description and
 * cover image URL; there are only getters, so nothing in these classes sets a field.
 */
package com.ralretro.aicourse.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of get_user_active_aicourse_package: the course packages the account owns.
 */
public class MyLessonsBean implements Serializable {
    /**
     * Null, not empty, until something fills it.
     */
    private List<Course> course_list;

    public List<Course> getCourse_list() {
        return course_list;
    }

    public static class Course implements Serializable {
        private int id;
        private String title;
        private String description;
        private String cover_img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_img() {
            return cover_img;
        }
    }
}
