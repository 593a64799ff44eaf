/*
 * Fills one list row from a LanmeLorListItem: avatar, nickname, a formatted time and description
 * line, comment and press counts, and a title. The title is either built by payTips for article
 * items or taken from the dynamic content. update saves the bound item as a tag on the header,
 * avatar and share icon. The click listeners, set up once in init, read that tag back, so each
 * click acts on the item bound last. A header click opens the author page with the item's userId,
 * and the share icon shows the share grid for the item's article.
 */
package com.lanmelor.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.listitem.LanmeLorListItem

open class LanmeLor2DynamicBaseViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val authorIcon: ImageView = itemView.findViewById(R.id.authorIcon)
    val sbLanmeLor2Header: View = itemView.findViewById(R.id.sbLanmeLor2Header)
    val authorTitle: TextView = itemView.findViewById(R.id.authorTitle)
    val publishDate_Des: TextView = itemView.findViewById(R.id.publishDate_Des)
    val videoTitle: TextView = itemView.findViewById(R.id.videoTitle)
    val footerTxt1: TextView = itemView.findViewById(R.id.footerTxt1)
    val footerTxt2: TextView = itemView.findViewById(R.id.footerTxt2)
    val footerTxt3: TextView = itemView.findViewById(R.id.footerTxt3)
    val appfac_footer_layout: View = itemView.findViewById(R.id.appfac_footer_layout)
    val icon1: View = itemView.findViewById(R.id.icon1)
    /**
     * Passed only to ShareGridPopUtils.show by the share click; it stays null unless a caller sets
     * it, and null is passed through as it is.
     */
    var catalogItem: CatalogItem? = null
    open fun update(lanmeLorListItem: LanmeLorListItem) {
        // The tags carry the current item to listeners that are registered only once, so a
        // recycled row reports its newest item, not the one it was created for.
        icon1.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        authorIcon.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        sbLanmeLor2Header.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        authorIcon.load( lanmeLorListItem.userImage)
        authorTitle.text = lanmeLorListItem.userNickName
        publishDate_Des.text = itemView.resources.getString(
            R.string.lanmelor2_publisher_time_formatstr,
            lanmeLorListItem.createTime_formate, lanmeLorListItem.description
        )
        // Prefixing an empty string turns the count into text, so 12 shows as "12".
        footerTxt2.text = "" + lanmeLorListItem.commentNumber
        // A null or empty formatted press count is shown as "0" rather than a blank.
        footerTxt3.text =
            if (lanmeLorListItem.pressNumber_formate == null || lanmeLorListItem.pressNumber_formate.length == 0) "0" else lanmeLorListItem.pressNumber_formate
        setItemTitle(lanmeLorListItem)
    }

    private fun setItemTitle(lanmeLorListItem: LanmeLorListItem) {
        // Article items get their title from payTips with the pay label text and label dimensions;
        // any other item uses the dynamic content title.
        if (lanmeLorListItem.isArticleItem()) {

            payTips(videoTitle, itemView.resources.getText(R.string.pay_a_pei),
                lanmeLorListItem.articleItem,itemView.resources.getDimensionPixelSize(R.dimen.pay_label_size)
                ,itemView.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius)

            )

        } else {
            // Shows an empty string when dynamicContentDao or its title is null.
            videoTitle.text = lanmeLorListItem.dynamicContentDao?.title?.let { it } ?: ""
        }
    }

    init {
        // The footer layout is hidden for every row this holder creates.
        appfac_footer_layout.setVisibility(View.GONE)
        authorIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        // Opens the author's detail page
        sbLanmeLor2Header.setOnClickListener { view: View ->
            val item = view.getTag(R.id.recyclerItemTag) as LanmeLorListItem
            val intent = Intent(
                itemView.context,
                MediaAuthorDetailActivity::class.java
            ).apply {
                putExtra("author_id",item.userId)
            }
            itemView.context.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Shows the share panel for the bound article
        icon1.setOnClickListener { view: View ->
            val item = (view.getTag(R.id.recyclerItemTag) as LanmeLorListItem).articleItem
            // Items without an article open no share panel, but the click is still tracked below.
            item?.let {

                ShareGridPopUtils.show(itemView.context, it, catalogItem, false,false,(itemView.context as Activity) .window.decorView)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
