package com.robot.td.minirobot.model.db.bean;

/**
 * An AI feature item: its icon drawable name and its name string-resource name.
 */
public class CHAIBean {
    public String icon;
    public String name;

    public CHAIBean(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
