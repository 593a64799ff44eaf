/*
 * Stateless helpers that list-row holders call while binding an ArticleItem. Each helper takes
 * nullable views and skips any view a row layout lacks. setNewsTitle adds the pay label and the
 * live state, setNewsItemTip adds the image count, setInfoView fills the info bar, and
 * spiderAction fills the author bar and its follow button.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.NewInfoView
import com.utils.read.ReadPlayView2

/**
 * 列表行的共用绑定：标题与直播状态、角标、底部信息、作者栏
 */
object NewsListUtil {

    /**
     * Indexed directly by ArticleItem.liveStatus; index 1 is the state that also shows the
     * sound-wave view.
     */
    private val LIVE_STATES = arrayOf("直播预约", "直播中", "直播结束", "直播回放")

    fun setNewsTitle(item: ArticleItem, title: TextView?, stateLayout: ViewGroup?, readPlayView: ReadPlayView2?, stateText: TextView?) {
        title?.let {
            // payTips receives the pay label text together with its size and corner radius in
            // pixels, taken from resources.
            payTips(it, it.resources.getText(R.string.pay_a_pei), item, it.resources.getDimensionPixelSize(R.dimen.pay_label_size),
                it.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius))
        }
        // 直播（类型 15）在标题前显示直播状态，直播中带声浪动画
        val state = if (item.type == 15) LIVE_STATES.getOrNull(item.liveStatus) else null
        // getOrNull turns a liveStatus outside 0..3, such as 4 or -1, into null, which hides the
        // state layout just as a non-live type does.
        stateLayout?.visibility = if (state == null) View.GONE else View.VISIBLE
        stateText?.text = state
        // The animation view is shown only for a known live state with liveStatus 1; every other
        // case hides it.
        readPlayView?.visibility = if (state != null && item.liveStatus == 1) View.VISIBLE else View.GONE
    }

    /** 图集角标“N图”，无图集图片时隐藏 */
    fun setNewsItemTip(item: ArticleItem, tip: TextView?, holder: BaseStyleViewHolder) {
        // Rows without a tip view return before the holder's context is used.
        tip ?: return
        // The count text is still filled when the count is 0; the tip is simply hidden.
        tip.visibility = if (item.image_counts > 0) View.VISIBLE else View.GONE
        tip.text = holder.context.getString(R.string.news_image_count, item.image_counts)
    }

    fun setInfoView(item: ArticleItem, infoView: NewInfoView?, holder: BaseStyleViewHolder) {
        infoView?.setData(item)
    }

    /**
     * 作者栏：头像、名称、发布时间；点击关注切换关注状态（状态由观察者回写）
     */
    fun spiderAction(item: ArticleItem, catalogItem: CatalogItem?, listSpider: View?, avatar: ImageView?, name: TextView?,
                     time: TextView?, attention: TextView?) {
        val user = item.spider_user
        // An article with no spider_user hides the whole author bar and leaves the other views
        // untouched.
        if (user == null) {
            listSpider?.visibility = View.GONE
            return
        }
        listSpider?.visibility = View.VISIBLE
        avatar?.let { load(it, user.userImage) }
        name?.text = user.userName
        time?.text = item.publishdate_format
        // Each bind resets the button to not-followed with the default text, so a recycled row
        // never shows the previous author's state.
        attention?.isSelected = false
        attention?.text = "+ 关注"
        // SpiderKit.attention receives the clicked view together with the author's user id.
        attention?.setOnClickListener { SpiderKit.attention(it.context, user.userId, null, it) }
    }
}
