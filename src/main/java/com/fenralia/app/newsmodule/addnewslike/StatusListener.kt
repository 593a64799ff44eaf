/*
 * Callback that hands back the result of a like-status lookup.
 */
package com.fenralia.app.newsmodule.addnewslike

import com.fenralia.app.model.SupportReciver

/**
 * 点赞状态查询结果，失败时为 null
 */
interface StatusListener {
    fun resultStatus(supportReciver: SupportReciver?)
}
