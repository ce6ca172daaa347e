/*
 * A mutable list of tabs, each with an id, sort order, name and a list of lessonsdetail Course
 * items; nothing here sorts by order.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.api.bean.lessonsdetail.Course;

import java.util.List;

public class TabInfoEntity {
    private List<TabInfo> tabInfoList;

    public List<TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(List<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    /**
     * Has the same four values as Category (id, order, name, courses), but with setters;
     * setContentList keeps the caller's list object rather than a copy, so later changes to that
     * list show here.
     */
    public static class TabInfo {
        private int id;
        private int order;
        private String name;
        private List<Course> contentList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Course> getContentList() {
            return contentList;
        }

        public void setContentList(List<Course> contentList) {
            this.contentList = contentList;
        }
    }
}
