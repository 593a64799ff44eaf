package com.torvarex.project.shanshipin.bean;

/**
 * 视频事件：一个播放器开始播放，其它播放器暂停
 */
public class OnVideoPlayerPause {
}
