/*
 * The base localMedia holds the video itself. localVideoFengmianMedia holds a separate cover image
 * and is null until one is set.
 */
package com.fenralia.app.quanzi.model;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 已选视频格，可带封面图
 */
public class FaBuTieZiVideoBean extends FaBuTieZiBean {
    private LocalMedia localVideoFengmianMedia;

    public LocalMedia getLocalVideoFengmianMedia() { return localVideoFengmianMedia; }
    public void setLocalVideoFengmianMedia(LocalMedia localVideoFengmianMedia) { this.localVideoFengmianMedia = localVideoFengmianMedia; }
}
