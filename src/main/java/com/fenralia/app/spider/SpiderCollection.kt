package com.fenralia.app.spider

/**
 * 关注请求进行中的作者：作者 id -> 请求前的关注状态（1 已关注，0 未关注）
 */
object SpiderCollection {
    val statusMap = HashMap<String, Int>()
}
