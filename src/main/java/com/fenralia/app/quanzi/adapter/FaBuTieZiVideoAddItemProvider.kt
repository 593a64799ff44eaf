/*
 * Supplies view type 3, inflating item_fabu_tiezi_add_video; convert ignores the item and position
 * and only registers clayout_cardview so its taps reach the owning adapter's item-child click
 * listener.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuTieZiBean

/**
 * 子RecyclerView的布局3
 */
class FaBuTieZiVideoAddItemProvider : BaseItemProvider<FaBuTieZiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return R.layout.item_fabu_tiezi_add_video
    }

    override fun convert(helper: BaseViewHolder?, data: FaBuTieZiBean?, position: Int) {
        helper?.addOnClickListener(R.id.clayout_cardview)
    }

}
