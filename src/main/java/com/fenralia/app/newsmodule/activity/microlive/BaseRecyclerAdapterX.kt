/*
 * Adds a Kotlin lambda click listener on top of BaseRecyclerAdapter: each bind sets a click
 * handler on the row that reports position, item and clicked view.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 带行点击的适配器基类：点击回调（位置，数据，行视图）
 */
abstract class BaseRecyclerAdapterX<T>(context: Context) : BaseRecyclerAdapter<T>(context) {

    private var itemClickListener: ((Int, T, View) -> Unit)? = null

    fun setItemClickListener(listener: (Int, T, View) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it follows moves; NO_POSITION, as during
            // removal, sends no callback.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) itemClickListener?.invoke(index, getItem(index), it)
        }
    }
}
