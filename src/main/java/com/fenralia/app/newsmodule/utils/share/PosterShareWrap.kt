/*
 * Shows a share grid popup for an article and handles taps on it, with a second poster mode in
 * which the grid switches to image actions. show builds the item list in SBShareUtils and passes
 * it to PosterShareGridPop. onItemClick reads that same list by position, so the popup's data and
 * BaseShareGridData must stay in step. init must supply the article before the poster item is
 * tapped.
 */
package com.fenralia.app.newsmodule.utils.share

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AdapterView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.model.ShareGridItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PosterShareWrap(val context: Context, val showReport: Boolean) : AdapterView.OnItemClickListener,
    IShareWrap {
    /**
     * The popup registers this wrapper as its item listener, so every grid tap comes back to
     * onItemClick.
     */
    var sharePopWindow = PosterShareGridPop(context).also { it.setShareGirdListener(this) }
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    var shareGridDataUtil: SBShareUtils = SBShareUtils()
    override fun show(view: View) {
        // Returning early keeps the list from being rebuilt under a grid that is already visible.
        if (sharePopWindow.isShowing) {
            return
        }
        // Each opening starts in normal mode, even after an earlier poster session left poster
        // mode on.
        sharePopWindow.setPosterShareMode(false)
        shareGridDataUtil.initBaseShareGridData(context)
        var mediaConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        mediaConfigInfo.share_poster?.let {
            // Only when the server config sets is_poster to 1 is the poster entry swapped for the
            // one from addPosterShareItem and clickDismiss cleared.
            if (it.is_poster == 1) {
                shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster)
                shareGridDataUtil.addPosterShareItem()
                sharePopWindow.clickDismiss = false
            }
        }
        if (showReport) {
            // The report item is appended last, and only when showReport is true.
            shareGridDataUtil.BaseShareGridData.add(ShareGridItem("举报", R.drawable.news_report_ico, "举报"))
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData)
        sharePopWindow.show(view.context as Activity)
    }

    override fun isShowing(): Boolean {
        return sharePopWindow.isShowing
    }

    override fun dismiss() {
        sharePopWindow.dismiss()
    }

    override fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        this.articleItem = articleItem
        this.catalogItem = catalogItem
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Position indexes BaseShareGridData, which matches the grid because the popup was given
        // this list.
        if (SBShareUtils.SharePoster == shareGridDataUtil.BaseShareGridData[position].label) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil.removeGridItem(SBShareUtils.CopyLink)
            shareGridDataUtil.removeGridItem("举报")
            shareGridDataUtil.addSavePosterImage()
            sharePopWindow!!.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
            // articleItem!! throws if init was not first called with a non-null article.
            sharePopWindow!!.updateData(AppFactoryGlobalConfig.getAppServerConfigInfo(context).share_poster,articleItem!!)
            // Poster mode is set after the data is replaced, and later taps branch on it.
            sharePopWindow!!.setPosterShareMode(true)
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            // The early return keeps this tap from being tracked a second time below.
            return
        }

        if (sharePopWindow!!.isPosterShareMode) {
            if (SBShareUtils.Save2Phone == shareGridDataUtil.BaseShareGridData[position].label) {
                sharePopWindow!!.saveImage()
            } else {
                // Any label other than Save2Phone must be a key in shareMediaMap, or the !! lookup
                // throws.
                sharePopWindow!!.shareImage(ShareGridClickUtil.shareMediaMap[shareGridDataUtil.BaseShareGridData[position].label]!!)
            }
        } else {
            sharePopWindow?.dismiss()
            // In normal mode the popup is dismissed before the tap is handed off by position.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, context as Activity?)
        }
        //sensors
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }

}
