package com.fenralia.app.admode;

/**
 * 一条广告结果
 */
public interface IAdResultItem {

    /** 点击上报地址 */
    String getClickStaticsUrl();
}
