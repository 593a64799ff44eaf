package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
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
 * 号（作者）的关注：关注/取消关注，关注状态变化通知给各页面的观察者
 */
object SpiderKit {

    private val status = MutableLiveData<SpiderStatus>()
    private val observers = HashMap<Observer<SpiderStatus>, String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 观察某个号的关注状态，并向服务器查询一次当前状态 */
    fun observer(owner: LifecycleOwner, observer: Observer<SpiderStatus>, userId: String) {
        if (observers.put(observer, userId) == null) {
            status.observe(owner, observer)
        }
        post(owner as Context, "spider/user/isfollow", userId, null)
    }

    fun unObserver(observer: Observer<SpiderStatus>) {
        observers.remove(observer)
        status.removeObserver(observer)
    }

    /** 切换对该号的关注（需登录），结果通知所有观察者 */
    fun attention(context: Context, userId: String?, call: IAttentionCall?, view: View?) {
        if (userId == null) {
            return
        }
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        post(context, "spider/user/follow", userId, view)
    }

    private fun post(context: Context, path: String, userId: String, view: View?) {
        val body = FormBody.Builder().add("userid", UserInfo.getUserInfo(context).userid).add("spiderUserId", userId).build()
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + path).post(body).build()
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (view != null) mainHandler.post { ToastUtil.show(context, "关注失败") }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try { JSONObject(response.body()!!.string()) } catch (e: Exception) { null }
                mainHandler.post {
                    if (json == null || !json.optBoolean("state")) {
                        if (view != null) ToastUtil.show(context, "关注失败")
                        return@post
                    }
                    val followed = json.optJSONObject("data")?.optBoolean("status") ?: false
                    view?.isSelected = followed
                    status.value = SpiderStatus(userId, followed)
                }
            }
        })
    }
}
