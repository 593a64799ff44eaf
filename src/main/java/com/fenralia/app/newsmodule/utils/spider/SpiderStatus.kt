package com.fenralia.app.newsmodule.utils.spider

/**
 * 作者（号）的关注状态：id 为作者 id，status 为是否已关注
 */
data class SpiderStatus(val id: String, val status: Boolean)
