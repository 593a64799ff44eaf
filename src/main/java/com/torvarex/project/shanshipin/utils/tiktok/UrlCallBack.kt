package com.torvarex.project.shanshipin.utils.tiktok

/**
 * 得到可播放地址
 */
interface UrlCallBack {
    fun onFinalUrl(url: String)
}
