/*
 * Usable wherever a VideoPlayer.OnPlayerListener is expected; ontoggleFullScreen receives an added
 * height and a flag and does nothing unless a subclass overrides it.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * 播放器回调的空实现，按需覆盖
 */
public class VideoPlayerListenerImpl implements VideoPlayer.OnPlayerListener {

    @Override
    public void ontoggleFullScreen(int addHeight, boolean isHigh) {
    }
}
