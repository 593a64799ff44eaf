/*
 * Wraps SharePopGridWindow as a plain share grid with no poster mode. The item list is built once,
 * at construction, and each tap is passed by position to ShareGridClickUtil. Because the list is
 * fixed in init, show only displays the popup, and showReport is applied only once.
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
import com.fenralia.app.share.model.ShareGridItem
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SimpleShareWrap(val context: Context,val showReport:Boolean) : AdapterView.OnItemClickListener,IShareWrap {
    var sharePopWindow = SharePopGridWindow(context).also { it.setShareGirdListener(this) }
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    /**
     * Declared as ShareGridDataUtil but holds an SBShareUtils instance, which is what
     * ShareGridClickHandle receives.
     */
    var shareGridDataUtil: ShareGridDataUtil = SBShareUtils()

    /**
     * Runs once per wrapper, so the report item is added a single time and the popup keeps the
     * same list for its lifetime.
     */
    init {
        shareGridDataUtil.initBaseShareGridData(context)
        if (showReport){
            shareGridDataUtil.BaseShareGridData.add(ShareGridItem("举报", R.drawable.news_report_ico, "举报"))
        }
        sharePopWindow!!.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
    }
    override fun show(view: View) {
        // No early return when the popup is already showing, unlike the poster variant. The list
        // needs no rebuild here.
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
        // The popup is not dismissed here before delegating, and every tap is tracked after it is
        // handled.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, context as Activity?)
        //sensors
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }

}
