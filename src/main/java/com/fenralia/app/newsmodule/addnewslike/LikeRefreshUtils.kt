/*
 * Sets the selected state of like views and the presenter's isSupport flag. When the server config
 * has cancelSupport equal to 1, a logged-in user's state is either fetched per article through
 * DataInvokeUtil or taken from an already loaded ArticleItem. With any other cancelSupport value,
 * no request is made: views are deselected while the presenter and the optional StatusListener are
 * told isSupport is 1. needRefresh reports whether the fetched path applies, so callers can decide
 * whether to query again.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LikeRefreshUtils {
    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        vararg view: View
    ) {
        // The vararg array is spread back into the overload that also accepts a listener; the
        // listener is passed as null, so no callback fires.
        getLikeStatus(context, articleId, newsLikePresenter, type, listener = null, view = *view)
    }

    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        listener: StatusListener? = null,
        vararg view: View?
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        // With cancelSupport 1 and no logged-in user, nothing happens: there is no request and no
        // listener callback, and the views keep whatever state they had.
        if (appServerConfigInfo.cancelSupport == 1) {
            if (userInfo.isLogin) {
                articleId.toString().let {
                    DataInvokeUtil.getArticleSupport(
                        it,
                        userInfo.userid,
                        type,
                        object : Callback<JSONObject> {
                            override fun onResponse(
                                call: Call<JSONObject>,
                                response: Response<JSONObject>
                            ) {
                                // Only JSONException is caught here; it is routed to onFailure
                                // with a null Throwable, so the views are deselected and the
                                // listener receives null.
                                try {
                                    val jsonObject = response.body()
                                    val supportReciver = SupportReciver()
                                    supportReciver.readFromJson(jsonObject)
                                    newsLikePresenter.isSupport = supportReciver.isSupport
                                    if (listener != null){
                                        listener.resultStatus(supportReciver)
                                    }
                                    // A view is selected only when isSupport is exactly 1; any
                                    // other value, such as 0, deselects it.
                                    for (v in view) {
                                        v?.isSelected = supportReciver.isSupport == 1
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    onFailure(call, null)
                                }
                            }

                            // On a network failure or a parse failure, every view is cleared and
                            // the listener gets null instead of a SupportReciver.
                            override fun onFailure(call: Call<JSONObject>, t: Throwable?) {
                                for (v in view) {
                                    v?.isSelected = false
                                }
                                if (listener != null){
                                    listener.resultStatus(null)
                                }
                            }


                        })
                }
            }
        }else {
            // This path runs synchronously. The views end up deselected, yet the listener and the
            // presenter both see isSupport 1.
            for (v in view) {
                v?.isSelected = false
            }
            val supportReciver = SupportReciver()
            supportReciver.isSupport = 1
            if (listener != null){
                listener.resultStatus(supportReciver)
            }
            newsLikePresenter.isSupport = 1
        }
    }
    @JvmStatic
     fun getLikeStatus(context: Context, articleItem: ArticleItem, newsLikePresenter: NewsLikePresenter, vararg view: View?) {
         val userInfo = UserInfo.getUserInfo(context)
         val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
            // No request is made here; the state comes from the isSupport field of the
            // ArticleItem. A logged-out user leaves both the views and the presenter unchanged.
            if (appServerConfigInfo.cancelSupport == 1) {
                if (userInfo.isLogin) {
                    for (v in view) {
                        v?.isSelected = articleItem.isSupport == 1
                    }
                    newsLikePresenter.isSupport = articleItem.isSupport
                }
            }else {
                articleItem.let {
                    for (v in view) {
                        v?.isSelected = false
                    }
                    newsLikePresenter.isSupport = 1
                }
            }
    }

    /**
     * True only when cancelSupport is 1 and the user is logged in, which are the same conditions
     * under which the overloads above read a per-user like state.
     */
    fun needRefresh(context: Context): Boolean {
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        return appServerConfigInfo.cancelSupport ==1 && UserInfo.isLogin(context)
    }

}
