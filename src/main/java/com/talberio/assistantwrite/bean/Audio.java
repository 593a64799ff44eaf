package com.talberio.assistantwrite.bean;

/**
 * 音频素材
 */
public class Audio {
    private String title;
    /** 时长，秒 */
    private int duration;
    /** 试听地址 */
    private String viewAudioUrl;

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getViewAudioUrl() {
        return viewAudioUrl;
    }
}
