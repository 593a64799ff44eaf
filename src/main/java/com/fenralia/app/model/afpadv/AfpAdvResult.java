/*
 * Holds one ad creative's title, image addresses, jump link and click-report link. Only the
 * click-report getter is marked as an IAdResultItem override.
 */
package com.fenralia.app.model.afpadv;

import com.fenralia.app.admode.IAdResultItem;

import java.io.Serializable;

/**
 * 列表中的 AFP 广告创意：标题、图片、跳转与点击上报地址
 */
public class AfpAdvResult implements IAdResultItem, Serializable {
    private String adTitle;
    private String[] images;
    private String clickJumpUrl;
    private String clickStaticsUrl;

    public String getAdTitle() {
        return adTitle;
    }

    public String[] getImages() {
        return images;
    }

    public String getClickJumpUrl() {
        return clickJumpUrl;
    }

    @Override
    public String getClickStaticsUrl() {
        return clickStaticsUrl;
    }
}
