package com.fenralia.app.newsmodule.fragment.ugc.detail

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import java.io.Serializable

/**
 * 打开短视频播放页的参数：列表、当前位置、列表的页码和来源
 */
class LiteAvStartMod(
    val metas: ArrayList<ArticleItem>?,
    val position: Int,
    val pageIndex: Int,
    val type: Int,
    val catalogItem: CatalogItem?,
    val catalogMod: CatalogMod
) : Serializable
