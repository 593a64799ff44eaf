package com.fenralia.app.admode;

/**
 * 一条广告结果
 */
public interface IAdResultItem {

    /** 点击上报地址 */
    String getClickStaticsUrl();

    /** 广告标题 */
    default String getAdTitle() {
        return null;
    }

    /** 创意图片 */
    default String[] getImages() {
        return new String[0];
    }

    /** 点击跳转地址 */
    default String getClickJumpUrl() {
        return null;
    }
}
