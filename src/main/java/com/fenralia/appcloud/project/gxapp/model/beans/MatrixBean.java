/*
 * Matrix account parsed by Gson from list and search replies. Only attention changes afterwards:
 * MapFragment sets it from the subscribe reply, then redraws the row or reloads the list.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * 矩阵号
 */
public class MatrixBean {

    private String id;
    private String userNickName;
    private String description;
    private String userImage;
    private boolean attention;

    public String getId() {
        return id;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getDescription() {
        return description;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
