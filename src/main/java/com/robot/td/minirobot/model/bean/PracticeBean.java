/*
 * Holds a practice level's checkpoint, model name and locked flag. All three are set by the
 * constructor and read through the getters, and the fields themselves are also public.
 */
package com.robot.td.minirobot.model.bean;

/**
 * One practice level of the block editor.
 */
public class PracticeBean {
    public String checkpoint;
    public String modelName;
    public boolean locked;

    public PracticeBean(String checkpoint, String modelName, boolean locked) {
        this.checkpoint = checkpoint;
        this.modelName = modelName;
        this.locked = locked;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public String getModelName() {
        return modelName;
    }

    public boolean isLocked() {
        return locked;
    }
}
