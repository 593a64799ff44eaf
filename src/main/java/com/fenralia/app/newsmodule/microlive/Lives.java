package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/**
 * 微直播的一条动态：发布时间、文字、图片，可带视频
 */
public class Lives {

    private String time;
    private String content;
    private List<String> image;
    private String videopath;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImage() {
        return image;
    }

    public String getVideopath() {
        return videopath;
    }
}
