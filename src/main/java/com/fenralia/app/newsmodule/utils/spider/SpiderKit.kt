/*
 * Queries and switches the current user's follow state for authors and broadcasts each result.
 * Status queries and follow requests go through send(), which parses the reply on the OkHttp
 * thread. On the main thread, send() then publishes a SpiderStatus to the one shared LiveData and
 * notifies an optional IAttentionCall. Screens register with observer() and remove themselves with
 * unObserver(). The guess-you-like request bypasses send() and hands its raw reply to the caller.
 */
package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 作者关注：查询与切换关注状态，并把新状态发给各观察者（列表行、详情页等）；
 * 当前用户以其圈子用户 id（spider_userid）标识，同搜索、详情、主页的作者比对
 */
object SpiderKit {

    /**
     * One value serves all authors, so each observer receives changes for any author and must
     * compare the user id itself. Following LiveData rules, a newly active observer first receives
     * the latest value, which may concern another author.
     */
    private val statusData = MutableLiveData<SpiderStatus>()
    /**
     * LiveData.setValue must run on the main thread, so send() posts its results through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 随宿主生命周期观察关注状态，并向服务器取 userId 的当前状态
     */
    fun observer(owner: LifecycleOwner, observer: Observer<SpiderStatus>, userId: String?) {
        // Registration happens before any check, so the observer still receives later changes even
        // when no query is sent below. LiveData drops it when the owner is destroyed.
        statusData.observe(owner, observer)
        // Activity owners are Contexts themselves; for a Fragment, its context is used, and a
        // detached Fragment yields null, which skips the query.
        val context = owner as? Context ?: (owner as? Fragment)?.context ?: return
        if (userId.isNullOrEmpty() || !UserInfo.isLogin(context)) {
            return
        }
        val uid = UserInfo.getUserInfo(context).spider_userid
        val request = Request.Builder()
            .url(DataInvokeUtil.ServerURL + "spider/attention/status?uid=" + uid + "&userId=" + userId).build()
        // No IAttentionCall here, so the result reaches the screen only through statusData.
        send(request, userId, null)
    }

    /**
     * 猜你喜欢的作者（未关注的推荐作者），最多 size 个，回复交给 callback（OkHttp 线程）
     */
    fun getGuessYouLikeList(context: Context, size: Int, callback: Callback): Call {
        // A logged-out user sends an empty uid.
        val uid = if (UserInfo.isLogin(context)) UserInfo.getUserInfo(context).spider_userid else ""
        val request = Request.Builder()
            .url(DataInvokeUtil.ServerURL + "spider/guessYouLike?uid=" + uid + "&size=" + size).build()
        val call = DataInvokeUtil.getClient().newCall(request)
        call.enqueue(callback)
        // The Call is returned so the caller can cancel it.
        return call
    }

    /**
     * 查询当前用户是否关注了 userId，结果回调 call（未登录或无 userId 时不查）
     */
    fun getAttentionStatus(context: Context, userId: String?, call: IAttentionCall?) {
        // In these cases no request is made and call is never invoked.
        if (userId.isNullOrEmpty() || !UserInfo.isLogin(context)) {
            return
        }
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "spider/attention/status?uid="
                + UserInfo.getUserInfo(context).spider_userid + "&userId=" + userId).build()
        send(request, userId, call)
    }

    fun unObserver(observer: Observer<SpiderStatus>) {
        statusData.removeObserver(observer)
    }

    /**
     * 关注或取消关注 userId（未登录时提示登录），结果发给观察者与 call，view 随之选中
     */
    @JvmOverloads
    fun attention(context: Context, userId: String?, call: IAttentionCall?, view: View? = null) {
        // An empty id does nothing; no callback runs.
        if (userId.isNullOrEmpty()) {
            return
        }
        if (!UserInfo.isLogin(context)) {
            // A logged-out user gets the login flow instead of a request, and call is not invoked.
            LoginUtils.invokeLogin(context)
            return
        }
        val body = FormBody.Builder()
            .add("uid", UserInfo.getUserInfo(context).spider_userid)
            .add("userId", userId)
            .build()
        // The request does not say which way to switch; the new state is read from the reply's
        // followed flag.
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "spider/attention").post(body).build()
        send(request, userId, object : IAttentionCall {
            override fun onAttentionResult(attention: Boolean) {
                // The view's selected state is updated before the caller's callback runs.
                view?.isSelected = attention
                call?.onAttentionResult(attention)
            }

            override fun onAttentionFail() {
                call?.onAttentionFail()
            }
        })
    }

    private fun send(request: Request, userId: String, call: IAttentionCall?) {
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(c: Call, e: IOException) {
                mainHandler.post { call?.onAttentionFail() }
            }

            override fun onResponse(c: Call, response: Response) {
                val reply = try {
                    // A missing or non-JSON body becomes null and is reported as a failure below.
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    null
                }
                mainHandler.post {
                    val data = reply?.optJSONObject("data")
                    // Without a data object the request counts as failed and statusData keeps its
                    // previous value.
                    if (data == null) {
                        call?.onAttentionFail()
                    } else {
                        // A missing followed flag reads as false, meaning not followed.
                        val followed = data.optBoolean("followed")
                        // Observers are updated before the direct callback runs.
                        statusData.value = SpiderStatus(userId, followed)
                        call?.onAttentionResult(followed)
                    }
                }
            }
        })
    }

    /**
     * 圈子作者关注状态变化（LiveEventBus "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION"）：作者 id、1 已关注 0 未关注、是否来自状态查询
     */
    class SpiderMediaNumberAttention(val id: String, val attention: Int, val isFromGetAttentionStatus: Boolean)

    /**
     * 话题关注状态变化（LiveEventBus "SPIDER_HUATI_ATTENTION"），带变化后的话题
     */
    class SpiderHuaTiAttention(val huaTiBean: HuaTiBean?)
}
