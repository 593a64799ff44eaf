/*
 * Row holder for one tip choice; update shows the score followed by the points suffix, e.g. 50
 * becomes "50积分".
 */
package com.example.app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.circleandburst.R

class MoneyItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val moneyNum: TextView = itemView.findViewById(R.id.tv_money_num)

    fun update(item: ScoreItem) {
        moneyNum.text = "${item.score}积分"
    }
}
