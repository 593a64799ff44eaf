/*
 * The layout is passed in, so one binding serves both the single-image and the grid layouts, as
 * long as each layout has iv_image and cardView.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.luck.picture.lib.entity.LocalMedia

/**
 * 动态详情的图片：一张大图或三列宫格，点图预览
 */
class DongTaiDetailImageAdapter(layoutResId: Int) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        helper.getView<ImageView>(R.id.iv_image).load(item.path)
        // Taps on cardView arrive as child clicks on the adapter's item-child click listener.
        helper.addOnClickListener(R.id.cardView)
    }
}
