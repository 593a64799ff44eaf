/*
 * Holds the poster address. With no setter and no constructor argument, only reflection such as
 * Gson can fill it.
 */
package com.fenralia.app.quanzi.model;

/**
 * 帖子的视频信息
 */
public class TieZiVideoInfoBean {
    private String poster;

    public String getPoster() { return poster; }
}
