/*
 * Shows ScoreItem rows in a list where only one row at a time is marked as selected. A click reads
 * the row's position from the clicked view's tag and stores it in selectIndex. It then rebinds
 * every row, so onBindViewHolder can set the selected state of each row's moneyNum.
 */
package com.example.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.circleandburst.R

class GiveScoreItemAdapter(context: Context) : BaseRecyclerAdapterX<ScoreItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflate(R.layout.give_score_item, parent)
        return MoneyItemHolder(itemView)
    }

    /**
     * -1 matches no position, so no row is selected until the first click.
     */
    var selectIndex = -1
    override fun onClick(v: View) {
        super.onClick(v)
        selectIndex = v.getTag(R.id.jh_recyclerItemTag) as Int
        // Rebinding all rows is needed so the previously selected row is also redrawn and cleared.
        notifyDataSetChanged()
    }

    override fun onItemClick(position: Int, item: ScoreItem) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MoneyItemHolder) {
            holder.update(getItem(position) as ScoreItem)
            // Both branches set the flag because recycled holders keep their old state; with
            // selectIndex 2, only row 2 is true.
            if (selectIndex == position) {
                holder.moneyNum.isSelected = true
            } else {
                holder.moneyNum.isSelected = false
            }
        }
    }
}
