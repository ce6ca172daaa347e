/*
 * A resource id and a name fixed at construction, plus a selection flag that starts false and is
 * the only field that can change afterwards.
 */
package com.ralretro.aicourse.api.entity;

public class AvatarEntity {
    private int resId;
    private String name;
    private boolean select;

    public AvatarEntity(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
