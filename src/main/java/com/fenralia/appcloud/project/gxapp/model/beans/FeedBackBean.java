/*
 * Feedback type filled by Gson; name is listed and id is posted as type.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * 反馈类型
 */
public class FeedBackBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
