/*
 * A titled group of Node items, read through two getters; the list is null until something fills
 * it.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;
import java.util.List;

/**
 * @function 课程节点分组
 */
public class Group implements Serializable {
    private String title;
    private List<Node> nodes;

    public String getTitle() {
        return title;
    }

    public List<Node> getNodes() {
        return nodes;
    }
}
