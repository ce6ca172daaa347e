/*
 * Holds one image URL behind a getter and setter; it is null until set.
 */
package com.ralretro.aicourse.api.entity;

public class ImageEntity {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
