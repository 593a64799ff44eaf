package com.ralrevo.app

import com.fenralia.app.admode.IAdResultItem

/**
 * 开屏广告
 */
class StartAdItem {
    /** 1 老版本广告，2 AFP 广告 */
    var type = 0
    var url: String? = null
    var advertImg: String? = null
    /** 显示秒数 */
    var count = 0
    /** 传给广告详情页的 tag */
    var tag = 2
    var advertAudio: String? = null
    /** AFP 广告的结果，点击时上报 */
    var afpAdvResult: IAdResultItem? = null
}
