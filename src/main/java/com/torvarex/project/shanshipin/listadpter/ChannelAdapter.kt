/*
 * Binds each channel item's title to one text view and marks the view selected when isPlayNow is
 * true; a null item shows no title and is left unselected.
 */
package com.torvarex.project.shanshipin.listadpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/**
 * 直播组件的频道列表：正在播放的频道选中显示
 */
class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        helper.setText(R.id.text_channel, item?.title)
        helper.getView<android.view.View>(R.id.text_channel).isSelected = item?.isPlayNow == true
    }
}
