/*
 * Renders ArticleItem titles as a row of channel tabs, one of which is highlighted. The adapter
 * inflates a ChannelTableHolder for each row. On every bind it compares the row position with
 * selectedIndex and passes the result and the item to the holder. The holder then sets the text
 * color, the indicator visibility and the title.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveChannelTableAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {
    /**
     * Position of the highlighted tab, which starts at the first row. Setting it redraws every
     * row, because both the old and the new tab change style. A value outside the list highlights
     * nothing.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.navchanletableitem, parent, false)
        return ChannelTableHolder(inflate);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter's bind runs first, and the selection styling below is applied after it.
        super.onBindViewHolder(holder, position)

        if (holder is ChannelTableHolder) {
            val isSelected = selectedIndex == position
            val item = getItem(position)
            holder.update(isSelected, item)
        }
    }

    private class ChannelTableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tableChannelName = itemView.findViewById<TextView>(R.id.tableChannelName)
        val table = itemView.findViewById<View>(R.id.tab)

        fun update(isSelected: Boolean, item: ArticleItem) {
            // Recycled holders keep the style of their last row, so both branches set the color
            // and the visibility. GONE also removes the indicator from the layout.
            if (isSelected) {
                tableChannelName.setTextColor(Color.parseColor("#FF333333"))
                table.visibility = View.VISIBLE
            } else {
                tableChannelName.setTextColor(Color.parseColor("#FF909090"))
                table.visibility = View.GONE
            }
            tableChannelName.text = item.title
        }
    }
}
