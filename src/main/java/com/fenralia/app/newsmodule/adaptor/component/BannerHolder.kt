/*
 * Shows one ArticleItem as a banner page. initView looks up the image view and three text views
 * once. updateUI depends on those lookups having run, loads the item's logo at a size taken from
 * dimension resources, then fills the title, source and date texts.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BannerHolder(itemView: View) : Holder<ArticleItem>(itemView) {

    lateinit var guideImg: CornerBlurView
    lateinit var titleTv: TextView
    lateinit var referTv: TextView
    lateinit var dateTv: TextView

    override fun initView(itemView: View) {
        guideImg = itemView.findViewById(R.id.guideImg)
        titleTv = itemView.findViewById(R.id.newsTitile)
        referTv = itemView.findViewById(R.id.newsReferNameLabel)
        dateTv = itemView.findViewById(R.id.newsPubdate)
    }

    override fun updateUI(data: ArticleItem?) {

        val context = guideImg.context

        // The request size comes from the 98dp and 74dp dimension resources, truncated to whole
        // pixels, and createNewUrl combines it with the item's logo.
        val width = guideImg.resources.getDimension(R.dimen.newsmodule_98dp).toInt()
        val height = guideImg.resources.getDimension(R.dimen.newsmodule_74dp).toInt()

        // data!! makes a null item throw here, before any view is touched.
        val url = createNewUrl(context, width, height, data!!.logo)
        // When the server config's isRound flag is set, the two-argument load with true is used;
        // otherwise the plain one-argument load is used.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(guideImg.context).isRound) {
            guideImg.load(url,true)
        } else {
            guideImg.load(url)
        }

        titleTv.text = data.title
        referTv.text = data.referName
        dateTv.text = data.publishdate_format
    }
}
