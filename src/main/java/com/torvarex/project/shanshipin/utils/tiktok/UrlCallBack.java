/*
 * Receives a playable video address; TikTokUtils calls it only with a non-empty one.
 */
package com.torvarex.project.shanshipin.utils.tiktok;

/**
 * 得到可播放地址
 */
public interface UrlCallBack {
    void onFinalUrl(String url);
}
