/*
 * Absolute path of one local video, Serializable so it can be carried in an Intent extra.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.io.Serializable;

/**
 * 本地视频
 */
public class VideoInfo implements Serializable {

    private final String path;

    public VideoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
