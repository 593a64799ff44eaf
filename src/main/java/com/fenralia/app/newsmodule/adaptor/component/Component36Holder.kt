/*
 * Binds a top-articles component into a vertical list inside the row. setViewHolderData parses the
 * item's element JSON into ArticleItem rows and reads a label from other_field. It feeds both to a
 * new TopArticleAdapter attached to recyclerView, and tapping a row opens that article through
 * NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component36Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var recyclerView: RecyclerView
    init {
        recyclerView =itemView.findViewById(R.id.recyclerview)
    }
    fun setViewHolderData(componentItem: ComponentItem) {
        // A failure here is logged and the row's list is cleared, so a bad component shows no articles.
        // Such failures include unparsable element JSON or a missing other_field, which makes the
        // !! below throw.
        try {
            componentItem.orginDataObject.optJSONArray("element")
            val getElement = componentItem.element
            val itemList =JSON.parseArray(getElement, ArticleItem::class.java)
            val other_field = componentItem.orginDataObject?.optJSONObject("other_field")
            // The key is read as spelled, "lable", and optString yields an empty string when it is
            // absent.
            val getLabel = other_field!!.optString("lable")
            // The layout manager and adapter are recreated on every bind, so a recycled holder
            // never keeps rows from its previous component.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context,LinearLayoutManager.VERTICAL,false)
            val adapter = TopArticleAdapter(R.layout.item_top_article)
            adapter.bindToRecyclerView(recyclerView)
            adapter.setLabel(getLabel)
            adapter.setNewData(itemList)
            // position indexes the adapter's data, which is itemList after setNewData.
            adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val article = adapter.getItem(position) as ArticleItem?
                NewsItemClickUtils.OpenItemNewsHandle(
                    itemView.context,
                    article!!.type,
                    article, CatalogItem()
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
            recyclerView.adapter = null
        }
    }
}
