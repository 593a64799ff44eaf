/*
 * Fills each item_choose_huati row from a HuaTiBean.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

/**
 * 选择话题列表行：话题名与参与人数
 */
class ChooseHuaTiAdapter(data: MutableList<HuaTiBean>) : BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_choose_huati, data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {
        // For name "abc" and memberCount 25, the row reads "#abc" and "25人参与". A null name shows
        // as "#null" because Kotlin string concatenation turns null into that text.
        helper.getView<TextView>(R.id.tv_title).text = "#" + item.name
        helper.getView<TextView>(R.id.tv_join_number).text = item.memberCount.toString() + "人参与"
    }
}
