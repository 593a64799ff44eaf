/*
 * Renders ArticleItem titles as a drop-down list of channels with one entry colored as selected.
 * Each bind compares the row position with selectedIndex and hands the result to
 * NavLiveChannelDropDownItem. That holder picks one of two color resources and shows the title.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveDropDownListAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    /**
     * Position of the selected entry, which starts at the first row.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            // A redraw is requested only when the data list has items. An index set while the list
            // is empty is stored and takes effect on the next bind.
            with(data!!) {
                if (size > 0) notifyDataSetChanged()
            }
        }

    class NavLiveChannelDropDownItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelName = itemView.findViewById<TextView>(R.id.channelName)

        /**
         * Colors are resolved through the row view's own context. A recycled row therefore gets
         * the right color set for whichever state it now shows.
         */
        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) channelName.setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color.style_blue
                )
            ) else channelName.setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color.appfacnavoldproamitemcolor
                )
            )
            channelName.text = item.title
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavLiveChannelDropDownItem(
            LayoutInflater.from(context)
                .inflate(R.layout.navchanneldropdownitem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is NavLiveChannelDropDownItem) {
            // Exactly one position matches. For example, selectedIndex 2 colors only the third
            // entry, and every other row gets the unselected color.
            val isSelected = selectedIndex == position
            val item = getItem(position)
            holder.update(isSelected, item)
        }
    }


}
