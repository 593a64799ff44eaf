/*
 * Binds LocationInfo rows into item_choose_location. The search-result subclass reuses the same
 * binding because the base class is open.
 */
package com.fenralia.app.quanzi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.LocationInfo

/**
 * 所在位置列表行：地点名、地址，选中的一行打勾
 */
open class ChooseLocationAdapter(data: MutableList<LocationInfo>) : BaseQuickAdapter<LocationInfo, BaseViewHolder>(R.layout.item_choose_location, data) {

    override fun convert(helper: BaseViewHolder, item: LocationInfo) {
        helper.setText(R.id.tv_name, item.poiInfo.name)
        helper.setText(R.id.tv_address, item.poiInfo.address)
        // The check mark follows each item's own isLocalChecked flag, and the adapter keeps no
        // selection state. Moving the selection therefore means updating the flags in the data and
        // then notifying the adapter.
        helper.getView<View>(R.id.iv_check).visibility = if (item.isLocalChecked) View.VISIBLE else View.GONE
    }
}

/**
 * 地点搜索结果行，与位置列表同样式
 */
class ChooseLocationSearchResultAdapter(data: MutableList<LocationInfo>) : ChooseLocationAdapter(data)
