/*
 * Renders a strip of NavDateItem entries for choosing a program date, with one entry highlighted.
 * Each row has two lines: the item's title on the day line and its summary on the date line. Every
 * bind compares the position with selectedIndex and passes the result to ProgramDateHolder. The
 * holder swaps text colors and a background drawable for the selected state.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveProgramDateAdapter(context: Context) : BaseRecyclerAdapterX<NavDateItem>(context) {
    /**
     * Position of the highlighted date, starting at the first entry. Setting it redraws every row
     * so the previous highlight is cleared.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.navprogram_dateitem, parent, false)
        return ProgramDateHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramDateHolder) {
            val isSelected = position == selectedIndex
            val item = getItem(position)
            holder.update(isSelected, item)
        }
    }

    class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val navDayTxt = itemView.findViewById<TextView>(R.id.navDayTxt)
        val navDateTxt = itemView.findViewById<TextView>(R.id.navDateTxt)

        /**
         * Both branches set the day color, the date color and the date background. A recycled
         * holder that was last selected must lose the bg_live_date background and the white text.
         */
        fun update(isSelected: Boolean, dateItem: NavDateItem) {
            if (isSelected) {
                navDayTxt.setTextColor(
                    ContextCompat.getColor(
                        navDateTxt.context, R.color.style_blue
                    )
                )
                navDateTxt.setBackgroundResource(R.drawable.bg_live_date)
                navDateTxt.setTextColor(Color.WHITE)
            } else {
                // Resource id 0 removes the background drawable.
                navDateTxt.setBackgroundResource(0)
                navDateTxt.setTextColor(
                    ContextCompat.getColor(
                        navDateTxt.context, R.color._666
                    )
                )
                navDayTxt.setTextColor(
                    ContextCompat.getColor(
                        navDateTxt.context, R.color._666
                    )
                )
            }
            // The summary goes on the date line and the title on the day line, the reverse of what
            // the field names suggest.
            navDateTxt.text = dateItem.summary
            navDayTxt.text = dateItem.title
        }

    }
}
