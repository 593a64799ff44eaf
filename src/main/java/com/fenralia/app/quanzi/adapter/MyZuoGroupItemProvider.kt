/*
 * Item provider for viewType 1 that renders a group header. The header text is the year of addDate
 * followed by "年", and when toFormat returns null only "年" remains.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.TieZiBean
import com.utils.TimeUtils

class MyZuoGroupItemProvider : BaseItemProvider<TieZiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_my_zuopin_group
    }

    override fun convert(helper: BaseViewHolder?, data: TieZiBean?, position: Int) {
        val name = helper?.getView<TextView>(R.id.tv_group_name)
        if (name != null) {
            name.text = (TimeUtils.toFormat(data?.addDate, TimeUtils.YYYY_FORMAT)?:"")+"年"
        }
    }
}
