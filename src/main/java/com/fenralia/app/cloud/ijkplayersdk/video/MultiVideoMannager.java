/*
 * Process-wide singleton holding two shared flags for multi-window playback, which callers read
 * and write directly.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

/**
 * 多窗口播放状态
 */
public class MultiVideoMannager {

    private static final MultiVideoMannager instance = new MultiVideoMannager();

    /** 用户手动暂停 */
    public boolean isHandPause;
    /** 播放窗口所在页已隐藏 */
    public boolean isHiden;

    public static MultiVideoMannager getInstace() {
        return instance;
    }
}
