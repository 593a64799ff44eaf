/*
 * Operations a multi-window player offers: pause, start and leaving full screen.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

/**
 * 组件中的多窗口播放器
 */
public interface MultiVideoPlayer {
    void onPause();

    void onStart();

    void outFullScreen();
}
