/*
 * Draws view type 4, a video cell where iv_logo shows an image path chosen from the item. Four
 * child views (card, iv_delete, tv_update_fengmian_image and iv_play) are registered so their
 * clicks reach the owning adapter.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuTieZiBean
import com.fenralia.app.quanzi.model.FaBuTieZiVideoBean

/**
 * 子RecyclerView的布局4
 */
class FaBuTieZiVideoItemProvider : BaseItemProvider<FaBuTieZiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 4
    }

    override fun layout(): Int {
        return R.layout.item_fabu_tiezi_video
    }

    override fun convert(helper: BaseViewHolder?, data: FaBuTieZiBean?, position: Int) {
        helper?.getView<ImageView>(R.id.iv_logo)?.run {

            // localVideoFengmianMedia.path is used only for a FaBuTieZiVideoBean whose
            // localVideoFengmianMedia is non-null with a non-empty path. Any other item, or an
            // empty path, falls back to localMedia.path.
            if (data is FaBuTieZiVideoBean && data?.localVideoFengmianMedia != null && !TextUtils.isEmpty(
                    data.localVideoFengmianMedia.path
                )
            ) {
                load(this, data.localVideoFengmianMedia.path
                )
            } else {
                load(this,
                    data?.localMedia?.path
                )
            }
        }

        helper?.addOnClickListener(R.id.clayout_cardview)
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.addOnClickListener(R.id.tv_update_fengmian_image)

        helper?.addOnClickListener(R.id.iv_play)
    }

}
