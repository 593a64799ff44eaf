/*
 * Draws view type 2, an image cell that loads localMedia.path into iv_logo and registers clicks on
 * the card and iv_delete, plus a long click on the card, with the owning adapter.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuTieZiBean
import com.fenralia.app.quanzi.model.FaBuTieZiImageBean

/**
 * 子RecyclerView的布局
 */
class FaBuTieZiImageItemProvider : BaseItemProvider<FaBuTieZiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_fabu_tiezi_image
    }

    override fun convert(helper: BaseViewHolder?, data: FaBuTieZiBean?, position: Int) {
        helper?.getView<ImageView>(R.id.iv_logo)?.run {
            load(this,
                data?.localMedia?.path
            )
        }

        helper?.addOnClickListener(R.id.clayout_cardview)
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.addOnLongClickListener(R.id.clayout_cardview)

        // The label is set both ways on every bind so a recycled cell cannot keep it; it shows
        // only for a FaBuTieZiImageBean whose isShowFengmianLabel is true.
        var fabuTieziBean = data
        if (fabuTieziBean is FaBuTieZiImageBean) {
            if (fabuTieziBean.isShowFengmianLabel)
                helper?.setVisible(R.id.iv_fengmian_label, true)
            else
                helper?.setVisible(R.id.iv_fengmian_label, false)
        } else {
            helper?.setVisible(R.id.iv_fengmian_label, false)
        }
    }

}
