/*
 * Turns each FaBuTieZiBean into one of four grid cells according to its subclass, then hands
 * drawing to the matching registered provider.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.fenralia.app.quanzi.model.FaBuTieZiBean
import com.fenralia.app.quanzi.model.FaBuTieZiImageAddBean
import com.fenralia.app.quanzi.model.FaBuTieZiImageBean
import com.fenralia.app.quanzi.model.FaBuTieZiVideoAddBean
import com.fenralia.app.quanzi.model.FaBuTieZiVideoBean

/**
 * 发布帖子九宫格：添加图片 1、图片 2、添加视频 3、视频 4
 */
class FaBuTieZiAllAdapter(data: MutableList<FaBuTieZiBean>) : MultipleItemRvAdapter<FaBuTieZiBean, BaseViewHolder>(data) {

    init {
        // finishInitialize runs from init, so the providers below are registered before any cell
        // is bound.
        finishInitialize()
    }

    override fun getViewType(t: FaBuTieZiBean): Int {
        // A plain FaBuTieZiBean or a FaBuTieZiVideoBean falls to the else branch and gets 4. Each
        // number must equal the viewType of the provider registered for that cell.
        return when (t) {
            is FaBuTieZiImageAddBean -> 1
            is FaBuTieZiImageBean -> 2
            is FaBuTieZiVideoAddBean -> 3
            else -> 4
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(FaBuTieZiImageAddItemProvider())
        mProviderDelegate.registerProvider(FaBuTieZiImageItemProvider())
        mProviderDelegate.registerProvider(FaBuTieZiVideoAddItemProvider())
        mProviderDelegate.registerProvider(FaBuTieZiVideoItemProvider())
    }
}
