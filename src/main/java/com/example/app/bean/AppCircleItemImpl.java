/*
 * Immutable implementation of AppCircleItem; all four values are fixed at construction.
 */
package com.example.app.bean;

public class AppCircleItemImpl implements AppCircleItem {

    private final String logo;
    private final String url;
    private final boolean video;
    private final boolean audio;

    /**
     * video and audio are stored as given and are not checked against each other.
     */
    public AppCircleItemImpl(String logo, String url, boolean video, boolean audio) {
        this.logo = logo;
        this.url = url;
        this.video = video;
        this.audio = audio;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public boolean isAudio() {
        return audio;
    }
}
