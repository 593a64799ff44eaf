package com.fenralia.app.appfactory.adaptor

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.model.SpiderArticleItem

/**
 * 作者文章搜索结果行：标题（关键词标红）、时间、图片，作者头像、名称与关注按钮
 */
class SearchResultAdapter2(layoutResId: Int) : BaseQuickAdapter<SpiderArticleItem, BaseViewHolder>(layoutResId) {

    var keyWord: String? = null

    override fun convert(helper: BaseViewHolder, item: SpiderArticleItem) {
        helper.setText(R.id.search_title, SearchResultAdapter.markKeyWord(item.title, keyWord))
        helper.setText(R.id.search_time, item.publishdate_format)
        helper.setGone(R.id.search_logo, !TextUtils.isEmpty(item.logo))
        helper.getView<ImageView>(R.id.search_logo).load(item.logo)
        val author = item.spiderInfo
        helper.setGone(R.id.author_layout, author != null)
        if (author != null) {
            helper.getView<ImageView>(R.id.author_logo).load(author.userImage)
            helper.setText(R.id.author_name, author.userName)
            val focus = helper.getView<TextView>(R.id.btn_focus)
            focus.isSelected = author.attention
            focus.text = if (author.attention) "已关注" else "+ 关注"
        }
        helper.addOnClickListener(R.id.btn_focus)
        helper.addOnClickListener(R.id.author_layout)
    }
}
