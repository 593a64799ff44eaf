/*
 * Adapter for the recommended accounts grid. Each row uses the shared account item layout to show
 * a record's nickname, introduction and logo. The row count follows the current size of the list
 * passed in, which ShanShiPinAttentionMoreActivity grows page by page.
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
import com.fenralia.app.newsmodule.guanzhu.PageRecords

/**
 * 推荐关注号：头像、名称、简介
 */
class ShanShiPinRecommendAdapter(val context: Context, val data: List<PageRecords>) : RecyclerView.Adapter<ShanShiPinRecommendAdapter.Holder>() {

    /**
     * Looks up the three views once per inflated row, so binding only sets their content.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.itemLogo)
        val name: TextView = view.findViewById(R.id.itemName)
        val desc: TextView = view.findViewById(R.id.itemDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.shanshipin_account_item, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = data[position].userNickName
        holder.desc.text = data[position].introduce
        holder.logo.load(data[position].userLogo)
    }
}
