/*
 * Binds each HuaTiBean to an item_search_huati row: image, name, a member-and-image count line,
 * and a layout_guanzhu button styled by isFllowed. Taps on clayout_huati_info and layout_guanzhu
 * are registered as child clicks, so the host's child-click listener acts on them and must rebind
 * the item after changing isFllowed.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.quanzi.model.HuaTiBean

import org.jetbrains.anko.setTextColor

class SearchHuaTiAdapter(data: List<HuaTiBean>)
    : BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_search_huati, data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {
        val civHead: ImageView = helper.getView(R.id.civ_head)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val tvNumber: TextView = helper.getView(R.id.tv_number)
        val layoutGuanzhu: LinearLayout = helper.getView(R.id.layout_guanzhu)
        val ivGuanzhuAdd: ImageView = helper.getView(R.id.iv_guanzhu_add)
        val tvGuanzhu: TextView = helper.getView(R.id.tv_guanzhu)
        load(civHead,item.img)
        tvName.text = item.name
        // The counts are concatenated as they are, so a memberCount of 12 and an imageCount of 3
        // give "已有12人参与 3张照片".
        tvNumber.text = "已有" + item.memberCount + "人参与 " + item.imageCount +"张照片"

        helper.addOnClickListener(R.id.clayout_huati_info)
        helper.addOnClickListener(R.id.layout_guanzhu)
        // Both branches set the icon, text, colour and background, because recycled rows keep
        // whatever the previous item left.
        if(item.isFllowed){
            ivGuanzhuAdd.visibility = View.GONE
            tvGuanzhu.text = mContext.getString(R.string.yiguanzhu)
            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.color_b3b3b4))
            layoutGuanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_gray_bg_2)
        }else{
            ivGuanzhuAdd.visibility = View.VISIBLE
            tvGuanzhu.text = mContext.getString(R.string.guanzhu)
            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.color_f42245))
            layoutGuanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_red_bg_2)
        }
    }
}
