/*
 * Shows a component's shell header for callers that hold only an item view.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import com.fenralia.app.model.component.ComponentItem

/**
 * 组件通用处理
 */
object ComponentUtils {

    /** 用通用外壳的标题栏显示组件标题（itemView 含外壳视图） */
    @JvmStatic
    fun initTitleWithComponent(componentItem: ComponentItem, itemView: View, moreText: String) {
        // A new shell wraps itemView on each call, and only setComponent runs, so no element rows
        // are built.
        BaseComponentHolder(itemView).setComponent(componentItem)
    }
}
