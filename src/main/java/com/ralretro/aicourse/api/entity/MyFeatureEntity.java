/*
 * Pairs a resource id with a display name, both fixed at construction since no setters exist.
 */
package com.ralretro.aicourse.api.entity;

public class MyFeatureEntity {
    private int resId;
    private String name;

    public MyFeatureEntity(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
