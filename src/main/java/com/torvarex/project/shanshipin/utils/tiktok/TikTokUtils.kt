/*
 * Finds the playable address for a short video and hands it to a UrlCallBack. For an article it
 * fetches the article by id and reads the video field of the detail's original data. For a
 * TieZiBean it uses the item's own video field, and when the callback also takes a logo it reports
 * the first video info poster or else the item logo, even when there is no video.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker

/**
 * 短视频工具
 */
object TikTokUtils {

    /** 从文章详情取视频地址（列表传入时已去掉详情字段）；没有视频时不回调 */
    fun optVideoInfo(context: Context, item: ArticleItem, callBack: UrlCallBack) {
        NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                val url = data?.articleItem?.orginDataObject?.optString("video")
                if (!url.isNullOrEmpty()) {
                    callBack.onFinalUrl(url)
                }
            }

            override fun fault(data: Any?) {}
        }).getArticleById(item.id.toString(), "", "")
    }

    /** 圈子视频帖：帖子带视频地址，封面取视频信息的 poster，没有时取帖子封面 */
    fun optVideoInfo(context: Context, item: TieZiBean, callBack: UrlCallBack) {
        if (!item.video.isNullOrEmpty()) {
            callBack.onFinalUrl(item.video)
        }
        if (callBack is UrlAndLogoCallBack) {
            callBack.onFinalLogo(item.tieZiVideoInfoList?.firstOrNull()?.poster ?: item.logo)
        }
    }
}
