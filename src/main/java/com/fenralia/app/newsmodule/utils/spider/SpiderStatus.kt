package com.fenralia.app.newsmodule.utils.spider

/**
 * 号的关注状态：id 号的 userId，status 已关注
 */
data class SpiderStatus(val id: String, val status: Boolean)
