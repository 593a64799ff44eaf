/*
 * Binds each HuaTiBean to an item_huati row in a BaseQuickAdapter list. It loads the image, shows
 * the name and the member and image counts with fixed suffixes, and picks the follow icon from
 * isFllowed.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class HuaTiAdapter(data: MutableList<HuaTiBean>) : BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_huati, data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {
        val logo = helper.getView<ImageView>(R.id.iv_logo)
        val fllow = helper.getView<ImageView>(R.id.iv_fllow)
        val joinNumber = helper.getView<TextView>(R.id.tv_join_number)
        val photoNumber = helper.getView<TextView>(R.id.tv_photo_number)
        val title = helper.getView<TextView>(R.id.tv_title)

        // Both branches set an image, so a recycled row never keeps the follow icon of the item it
        // showed before.
        if (item.isFllowed) {
            fllow.setImageResource(R.drawable.icon_quanzi_collect_selected)
        } else {
            fllow.setImageResource(R.drawable.icon_quanzi_collect_normal)
        }

        logo.load(item.img)
        title.text = item.name
        joinNumber.text = item.memberCount.toString()+"人参与"
        photoNumber.text = item.imageCount.toString()+"张照片"
        // Taps on the card and on the follow icon both reach the adapter's child-click listener,
        // which has to tell them apart by view id.
        helper.addOnClickListener(R.id.cardView)
        helper.addOnClickListener(R.id.iv_fllow)
    }
}
