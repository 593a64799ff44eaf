/*
 * Vertical block with a title and a four-column grid listing one category's channels by name.
 * Tapping a cell removes that channel from the list, sets show to 1, appends it to userAdapter's
 * channel list, and rebuilds this grid from the shortened list.
 */
package com.fenralia.app.xnav

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.xnav.room.NavChannel

/**
 * 一个分类的栏目表格：点击加入我的栏目
 */
class ChannelView(context: Context) : LinearLayout(context) {
    private val title = TextView(context)
    private val grid = GridView(context)
    /**
     * Set by the owner before any taps; while it is null, a tapped channel is still removed here
     * but added nowhere.
     */
    var userAdapter: DragAdapterX? = null
    var userGridView: GridView? = null
    var editColumnView: EditColumnViewX? = null
    var channelName: String?
        get() = title.text?.toString()
        set(value) { title.text = value }

    init {
        orientation = VERTICAL
        grid.numColumns = 4
        addView(title)
        addView(grid)
    }

    fun setGridData(context: Context, list: ArrayList<NavChannel?>) {
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, list.map { it?.name })
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ ->
            val channel = list.removeAt(position) ?: return@setOnItemClickListener
            channel.show = 1
            userAdapter?.channelList?.add(channel)
            userAdapter?.notifyDataSetChanged()
            // Rebinds a fresh adapter and listener over the shortened list; for example, tapping
            // position 1 of [A, B, C] leaves [A, C].
            setGridData(context, list)
        }
    }
}
