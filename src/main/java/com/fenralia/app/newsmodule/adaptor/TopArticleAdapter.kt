/*
 * Binds pinned-article rows: every row shows the one shared label set through setLabel, then that
 * row's article title.
 */
package com.fenralia.app.newsmodule.adaptor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/**
 * 置顶文章列表：每行前显示组件的标签文字
 */
class TopArticleAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    /**
     * Null until setLabel is called; a new value appears only on rows bound after the change.
     */
    private var label: String? = null

    fun setLabel(label: String?) {
        this.label = label
    }

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        helper.setText(R.id.tv_label, label)
        helper.setText(R.id.tv_title, item?.title)
    }
}
