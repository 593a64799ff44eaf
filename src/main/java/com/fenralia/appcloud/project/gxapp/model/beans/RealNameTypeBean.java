/*
 * ID type filled by Gson; name is listed and id is posted as type.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * 实名证件类型
 */
public class RealNameTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
