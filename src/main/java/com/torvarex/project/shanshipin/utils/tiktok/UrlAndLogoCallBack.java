/*
 * UrlCallBack that also takes a cover image, which TikTokUtils reports for TieZiBean items.
 */
package com.torvarex.project.shanshipin.utils.tiktok;

/**
 * 得到可播放地址和封面
 */
public interface UrlAndLogoCallBack extends UrlCallBack {
    void onFinalLogo(String img);
}
