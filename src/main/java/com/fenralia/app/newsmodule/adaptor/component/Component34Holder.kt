/*
 * Binds one banner component row: a header built from the item's title settings sits above a
 * ConvenientBanner that pages through articles parsed from the item's element JSON.
 * setViewHolderData styles the header first, then hands the parsed list to setBanner. setBanner
 * builds one BannerHolder per page, opens the tapped article through NewsItemClickUtils and starts
 * auto-rotation. The same list object backs both the pages and the click lookup, so a click
 * position maps straight to its article.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class Component34Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
    var titleText: TextView
    var flagView: View
    var titleImage: ImageView
    var titleContainer: View
    val banner: ConvenientBanner<ArticleItem>
    var currentIndex = 0

    init {
        titleText =itemView.findViewById(R.id.jinghuaTitle)
        flagView =itemView.findViewById(R.id.flag_view)
        titleImage =itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer =itemView.findViewById(R.id.titleContainer)
        banner = itemView.findViewById(R.id.convenientBanner)
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * This runs on every bind, and title_type picks the header. A value of 1 shows the title as
     * text. A value of 2 blanks the text and passes the title to load for titleImage. Any other
     * value hides titleContainer entirely, so title_type 3, for example, leaves only the banner
     * visible.
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        val tintColor = DefaultBgUtil.getTintColor(itemView.context)
        flagView.setBackgroundColor(tintColor)
        when (componentItem.title_type) {
            1 -> {
                titleContainer.visibility = View.VISIBLE
                titleImage.visibility = View.GONE
                titleText.text = componentItem.title
                // Fresh WRAP_CONTENT params are built on each bind and replace the old ones, so
                // rules set on an earlier bind don't carry over when the alignment changes.
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if (componentItem.text_align == BaseComponentHolder.ALIGN_CENTER) {
                    flagView.visibility = View.GONE
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    params.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    flagView.visibility = View.GONE
                    params.alignWithParent = false
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    // Start-aligned titles sit after R.id.title_view with 24 px of start padding,
                    // since setPadding takes pixels.
                    params.addRule(RelativeLayout.END_OF, R.id.title_view)
                    titleText.gravity = Gravity.START
                    titleText.setPadding(24, 0, 0, 0)
                }
                titleText.layoutParams = params
            }
            2 -> {
                titleContainer.visibility = View.VISIBLE
                titleImage.visibility = View.VISIBLE
                titleText.text = ""
                load(titleImage, componentItem.title)
            }
            else -> {
                titleContainer.visibility = View.GONE
            }
        }

        val itemList =
            JSON.parseArray(componentItem.element, ArticleItem::class.java)
        setBanner(itemList) // 设置组件
    }

    private fun setBanner(itemList: List<ArticleItem>) {
        // Each page gets a BannerHolder inflated from component_banner_item. createHolder needs a
        // non-null view, because a null one would throw at the !!.
        banner.setPages(object:CBViewHolderCreator{
            override fun createHolder(itemView: View?): Holder<ArticleItem> {
                return BannerHolder(itemView!!)
            }

            override fun getLayoutId() = R.layout.component_banner_item
        }, itemList)
            .setOnItemClickListener { position ->
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    itemList[position].type,
                    itemList[position], CatalogItem()
                )
            }
        // Pages advance every 5000 ms, and startTurning is called again on each bind.
        banner.startTurning(5000)
    }


}
