/*
 * Read-only view of one circle media item, with video and audio as separate flags.
 */
package com.example.app.bean;

/**
 * 圈子里的一项媒体：图片、视频或音频
 */
public interface AppCircleItem {

    /** 缩略图地址 */
    String getLogo();

    /** 播放地址 */
    String getUrl();

    boolean isVideo();

    boolean isAudio();
}
