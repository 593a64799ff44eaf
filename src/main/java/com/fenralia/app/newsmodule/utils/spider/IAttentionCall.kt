/*
 * Receives a follow request's outcome: the resulting followed state, or a failure.
 */
package com.fenralia.app.newsmodule.utils.spider

/**
 * 关注 / 取消关注的结果
 */
interface IAttentionCall {
    fun onAttentionResult(attention: Boolean)

    fun onAttentionFail()
}
