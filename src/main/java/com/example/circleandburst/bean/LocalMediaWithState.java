/*
 * Wraps one picked LocalMedia and returns it as given; the wrapper adds no other field.
 */
package com.example.circleandburst.bean;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 已选的本地图片或视频
 */
public class LocalMediaWithState {

    private final LocalMedia localMedia;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }
}
