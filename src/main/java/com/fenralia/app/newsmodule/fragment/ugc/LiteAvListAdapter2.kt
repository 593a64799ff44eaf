package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.detail.CatalogMod
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod

/**
 * 栏目短视频两列网格：封面与标题，点击打开短视频播放页
 */
class LiteAvListAdapter2(val context: Context) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_liteav_grid) {
    var pageIndex = 1
    private var catalogId: String? = null

    fun setCatalogId(id: String?) {
        catalogId = id
    }

    init {
        setOnItemClickListener { _, _, position ->
            val mod = LiteAvStartMod(ArrayList(data), position, pageIndex, 0, null, CatalogMod(catalogId, null, null))
            LiteAvDetailActivity.startActivity(context, mod)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.setText(R.id.liteav_grid_title, item.title)
        helper.getView<ImageView>(R.id.liteav_grid_cover).load(item.tipImage)
    }
}
