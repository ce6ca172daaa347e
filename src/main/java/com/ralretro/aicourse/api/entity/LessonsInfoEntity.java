/*
 * Mutable holder of three strings, a tag, an image URL and a description, each null until its
 * setter runs; nothing here checks or derives them.
 */
package com.ralretro.aicourse.api.entity;

public class LessonsInfoEntity {
    private String tag;
    private String imgUrl;
    private String desc;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
