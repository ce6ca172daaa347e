/*
 * Holds a menu entry's name and subtitle.
 */
package com.robot.td.minirobot.model.bean;

public class CHMenuBean {
    public String name;
    public String subtitle;

    public CHMenuBean(String name) {
        // Uses an empty subtitle rather than null.
        this(name,"");
    }

    public CHMenuBean(String name, String subtitle) {
        this.name = name;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }
}
