package com.torvarex.project.shanshipin.bean;

/**
 * 视频事件：暂停直播组件的播放
 */
public class OnVideoPause {
}
