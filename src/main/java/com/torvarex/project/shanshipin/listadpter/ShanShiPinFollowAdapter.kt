/*
 * RecyclerView adapter that shows each followed account's name and avatar in the shared account
 * item layout, reading data by position. The list is kept by reference, so after it changes the
 * caller has to notify the adapter before the rows update.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.lanmelor.model.attentionlist.PublicNumber

/**
 * 已关注号的横条：头像与名称
 */
class ShanShiPinFollowAdapter(val context: Context, val data: List<PublicNumber>) : RecyclerView.Adapter<ShanShiPinFollowAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.itemLogo)
        val name: TextView = view.findViewById(R.id.itemName)
    }

    /**
     * Inflates against the parent without attaching, because RecyclerView adds the row view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.shanshipin_account_item, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = data[position].userName
        holder.logo.load(data[position].userImage)
    }
}
