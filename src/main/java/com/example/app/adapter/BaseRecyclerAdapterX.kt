/*
 * Generic RecyclerView adapter base. onBindViewHolder stores each row's position as a view tag and
 * sets the adapter itself as the click listener. onClick reads that tag back and passes the
 * position and its item from data to onItemClick.
 */
package com.example.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.circleandburst.R

/**
 * RecyclerView 通用适配器：行点击交给 onItemClick，行位置记在 jh_recyclerItemTag
 */
abstract class BaseRecyclerAdapterX<T>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    val data = ArrayList<T>()

    fun inflate(layoutId: Int, parent: ViewGroup): View = LayoutInflater.from(context).inflate(layoutId, parent, false)

    fun getItem(position: Int): T = data[position]

    abstract fun onItemClick(position: Int, item: T)

    override fun onClick(v: View) {
        val position = v.getTag(R.id.jh_recyclerItemTag) as Int
        onItemClick(position, getItem(position))
    }

    /**
     * Subclasses that override this must call super, or their rows get no position tag and no
     * click handling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setTag(R.id.jh_recyclerItemTag, position)
        holder.itemView.setOnClickListener(this)
    }

    override fun getItemCount(): Int = data.size
}
