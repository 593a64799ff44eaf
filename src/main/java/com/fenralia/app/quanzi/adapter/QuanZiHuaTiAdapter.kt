/*
 * Binds each HuaTiBean to an item_quanzi_huati card showing the image, the name wrapped in #
 * marks, and the member and image counts with fixed suffixes. Unlike HuaTiAdapter, it has no
 * follow icon and only the card is clickable.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class QuanZiHuaTiAdapter(data: MutableList<HuaTiBean>) : BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_quanzi_huati, data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {
        val logo = helper.getView<ImageView>(R.id.iv_logo)
        val joinNumber = helper.getView<TextView>(R.id.tv_join_number)
        val photoNumber = helper.getView<TextView>(R.id.tv_photo_number)
        val title = helper.getView<TextView>(R.id.tv_title)
        logo.load(item.img)
        // Example: the name "abc" displays as "#abc#". A null name displays as "#null#", because
        // string concatenation renders null as "null".
        title.text = "#" + item.name + "#"
        joinNumber.text = item.memberCount.toString()+"人参与"
        photoNumber.text = item.imageCount.toString()+"张照片"
        helper.addOnClickListener(R.id.cardView)
    }
}
