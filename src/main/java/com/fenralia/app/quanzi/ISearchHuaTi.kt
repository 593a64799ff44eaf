/*
 * Implementers receive each new keyword through updateKeyword, and the parameter type allows null.
 */
package com.fenralia.app.quanzi

/**
 * 可按关键词筛选的话题页
 */
interface ISearchHuaTi {
    fun updateKeyword(keyWord: String?)
}
