/*
 * Serializable so it can travel as an Intent extra; JHBurstPublishFragment reads its path back
 * from the video picker's result.
 */
package com.example.circleandburst.bean;

import java.io.Serializable;

/**
 * 本地视频
 */
public class JHPickVideoInfo implements Serializable {

    private final String path;

    public JHPickVideoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
