package com.torvarex.project.shanshipin.bean;

/**
 * 视频事件：直播组件重新显示，恢复播放
 */
public class OnVideoResume {
}
