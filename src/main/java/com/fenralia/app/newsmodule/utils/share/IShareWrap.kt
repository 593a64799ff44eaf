/*
 * Contract for an article share panel: init takes a nullable article and catalog, and show,
 * isShowing and dismiss control its display.
 */
package com.fenralia.app.newsmodule.utils.share

import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/**
 * 文章分享面板
 */
interface IShareWrap {
    fun show(view: View)
    fun isShowing(): Boolean
    fun dismiss()
    fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?)
}
