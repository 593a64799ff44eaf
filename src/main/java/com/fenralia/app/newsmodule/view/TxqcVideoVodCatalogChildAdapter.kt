/*
 * Fills recycler rows with article items, showing each item's title, summary and logo. The logo
 * URL is passed through createNewUrl with the dimen40 size for both width and height before it
 * loads. Row storage and item access come from BaseRecyclerAdapterX.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveChannelProgramBinding

class TxqcVideoVodCatalogChildAdapter(context: Context) :
    BaseRecyclerAdapterX<ArticleItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TxqcVideoliveChannelProgramHolder(
            TxqcVideoliveChannelProgramBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first; only program-row holders get the fields filled below.
        super.onBindViewHolder(holder, position)
        if (holder is TxqcVideoliveChannelProgramHolder) {
            holder.binding.programName.text = getItem(position).title
            holder.binding.des.text = getItem(position).summary
            // getDimension returns pixels as a float, and toInt truncates them for both the width
            // and the height.
            load(
                holder.binding.programLogo, createNewUrl(
                    context,
                    context.resources.getDimension(R.dimen.dimen40).toInt(),
                    context.resources.getDimension(R.dimen.dimen40).toInt(),
                    getItem(position).logo
                )
            )
        }

    }
}
