/*
 * Model for one playable program: a title plus an ordered list of VideoLineItem entries, each an
 * address with a quality label. The list is created once and exposed directly, so callers fill it
 * through getMediaItem().add rather than a setter.
 */
package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器的一个节目：标题与各清晰度线路
 */
public class VideoPlayObj {

    private String title;
    /**
     * Final and created with the object, so getMediaItem never returns null; an empty list means
     * no lines were added.
     */
    private final List<VideoLineItem> mediaItem = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, not a copy, so changes made by one caller are seen by every later
     * reader.
     */
    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    /** 一条线路：播放地址与清晰度名称 */
    public static class VideoLineItem {
        private String address;
        private String quality;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
