/*
 * Lays out a column editor: a four-column grid of the user's channels above a vertical container
 * for category sections. Tapping a grid item passes that channel to the select listener. A long
 * press asks DragAdapterX to remove the item. When this view is the adapter's delete listener,
 * onDelete sets show = 0 on the removed channel, appends it to the category list keyed by its
 * tag_name, and refreshes that category's ChannelView. userAdapter must be assigned before any
 * click arrives.
 */
package com.fenralia.app.xnav

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean
import com.fenralia.app.xnav.room.NavChannel
import com.fenralia.app.xnav.room.NavChannelDao

/**
 * 栏目编辑：我的栏目与分类栏目
 */
class EditColumnViewX(val mContext: Context, val parentNid: String?) : LinearLayout(mContext),
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragAdapterX.OnDeleteListener {

    interface OnChangeListener {
        fun onChange(list: List<NavChannel>)
    }

    interface OnChannelSelectLisener {
        fun onSelect(channel: NavChannel)
    }

    var mCatalogItems: List<CatalogItem>? = null
    val dao = NavChannelDao(mContext)
    val userChannelList = ArrayList<NavChannel>()
    val otherChannelList = ArrayList<NavChannel>()
    lateinit var userAdapter: DragAdapterX
    val categoryList = ArrayList<NavigateTagBean.DataBean.MetaBean>()
    /**
     * Category lists keyed by tag_name. onDelete finds a removed channel's home here, and does
     * nothing more when the tag has no entry.
     */
    val channelMap = HashMap<String, ArrayList<NavChannel>>()
    val mChannelViewMap = HashMap<String, ChannelView>()
    val userGridView = GridView(mContext)
    val mRootParentView = LinearLayout(mContext)
    lateinit var mChangeListener: OnChangeListener
    private var selectListener: OnChannelSelectLisener? = null

    /**
     * Returns the adapter's own list, not a copy, so it reflects every removal made so far.
     */
    val reultData: List<NavChannel>
        get() = userAdapter.channelList

    init {
        orientation = VERTICAL
        mRootParentView.orientation = VERTICAL
        userGridView.numColumns = 4
        addView(userGridView)
        addView(mRootParentView)
    }

    fun setOnChangeListener(l: OnChangeListener) { mChangeListener = l }

    fun setOnChannelSelectLisener(l: OnChannelSelectLisener) { selectListener = l }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectListener?.onSelect(userAdapter.channelList[position])
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        userAdapter.remove(position)
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true
    }

    // 移出的栏目回到其分类
    override fun onDelete(channel: NavChannel) {
        channel.show = 0
        val list = channelMap[channel.tag_name] ?: return
        list.add(channel)
        mChannelViewMap[channel.tag_name]?.setGridData(mContext, list as ArrayList<NavChannel?>)
    }
}
