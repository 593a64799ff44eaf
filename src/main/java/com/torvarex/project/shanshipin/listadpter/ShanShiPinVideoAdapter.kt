/*
 * Adapter for videos from followed accounts, reusing the account item layout. Each row shows the
 * article title, or the item description when there is none, along with the publisher nickname and
 * the article logo. A tap opens the article through the shared news click handler.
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
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.model.listitem.LanmeLorListItem

/**
 * 已关注号的视频：封面、标题、发布者；点击打开视频文章
 */
class ShanShiPinVideoAdapter(val context: Context, val data: List<LanmeLorListItem>) : RecyclerView.Adapter<ShanShiPinVideoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.itemLogo)
        val name: TextView = view.findViewById(R.id.itemName)
        val desc: TextView = view.findViewById(R.id.itemDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.shanshipin_account_item, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        // Falls back to description when articleItem or its title is null.
        holder.name.text = item.articleItem?.title ?: item.description
        holder.desc.text = item.userNickName
        holder.logo.load(item.articleItem?.logo)
        holder.itemView.setOnClickListener {
            // A row without an article ignores taps; the listener is set again on every bind, so a
            // recycled row opens its current item.
            item.articleItem?.let { NewsItemClickUtils.OpenItemNewsHandle(context, it.type, it, null) }
        }
    }
}
