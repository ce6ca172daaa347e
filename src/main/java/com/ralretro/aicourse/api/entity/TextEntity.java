/*
 * A mutable pair of an int id, 0 by default, and a text string, null by default.
 */
package com.ralretro.aicourse.api.entity;

public class TextEntity {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
