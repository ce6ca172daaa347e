/*
 * A course package's details: id, title, two cover image URLs, a description and its Category
 * list, which in turn holds Course lists. Only id and title have setters; the other fields have
 * getters only.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;
import java.util.List;

/**
 * @function 课程包详情
 */
public class Detail implements Serializable {
    private int id;
    private String title;
    private String cover_img;
    private String detail_cover_img;
    private String description;
    private List<Category> category_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDetail_cover_img() {
        return detail_cover_img;
    }

    public String getDescription() {
        return description;
    }

    public List<Category> getCategory_list() {
        return category_list;
    }
}
