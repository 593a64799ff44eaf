/*
 * Base class for the grid cells. The subclass marks the cell kind, and localMedia holds the picked
 * file, which is null until set.
 */
package com.fenralia.app.quanzi.model;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 发布帖子九宫格的一格
 */
public class FaBuTieZiBean {
    private LocalMedia localMedia;

    public LocalMedia getLocalMedia() { return localMedia; }
    public void setLocalMedia(LocalMedia localMedia) { this.localMedia = localMedia; }
}
