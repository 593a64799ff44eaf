/*
 * Backs the grid of the user's own channels, drawing each NavChannel as a TextView with its name,
 * read straight from channelList. remove skips channels whose snavigate_type is 1 or 2; otherwise
 * it drops the channel and refreshes the grid. It then calls the exchange listener with true and
 * the delete listener, in that order, so the delete listener sees a list without the channel.
 */
package com.fenralia.app.xnav

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fenralia.app.xnav.room.NavChannel

/**
 * 我的栏目表格
 */
class DragAdapterX(private val context: Context, val channelList: MutableList<NavChannel>) : BaseAdapter() {
    private var exchangeListener: ((Boolean) -> Unit)? = null
    private var deleteListener: OnDeleteListener? = null

    interface OnDeleteListener {
        fun onDelete(channel: NavChannel)
    }

    fun setOnExchangeListner(l: (Boolean) -> Unit) { exchangeListener = l }

    fun setOnDeleteListener(l: OnDeleteListener) { deleteListener = l }

    override fun getCount() = channelList.size
    override fun getItem(position: Int) = channelList[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled view only when it is a TextView; any other view is replaced by a new
        // TextView.
        val tv = (convertView as? TextView) ?: TextView(context)
        val channel = channelList[position]
        tv.text = channel.name
        return tv
    }

    /** 长按移出我的栏目；类型 1、2 的栏目每次启动都会回到我的栏目，不能移出 */
    fun remove(position: Int) {
        val channel = channelList[position]
        if (channel.snavigate_type == 1 || channel.snavigate_type == 2) {
            return
        }
        channelList.remove(channel)
        notifyDataSetChanged()
        exchangeListener?.invoke(true)
        deleteListener?.onDelete(channel)
    }
}
