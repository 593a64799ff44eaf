/*
 * Plain data for one share-panel cell: label text, an icon drawable resource id, and a platform
 * key.
 */
package com.fenralia.app.share.model;

/**
 * 分享面板的一格：文字、图标、平台
 */
public class ShareGridItem {

    public String label;
    /**
     * Drawable resource id, drawn above the label by the panel adapter.
     */
    public int icon;
    public String platform;

    public ShareGridItem(String label, int icon, String platform) {
        this.label = label;
        this.icon = icon;
        this.platform = platform;
    }
}
