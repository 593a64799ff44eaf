/*
 * Bottom popup with one text field that posts a comment or a reply to the server's comment/add
 * endpoint. Callers set articleItem, type and isReply, and may call a setReplyData overload to
 * pick the target before show(). The send button runs submit(), which checks login and input,
 * posts a form through OkHttp off the main thread, then returns to the UI thread. On success it
 * clears the field and fires onComment and commentListener; on failure it shows a toast and fires
 * failed().
 */
package com.fenralia.app.newsmodule.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.LoginUtils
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
 * 底部评论输入框：发表评论，或回复一条评论/回复
 */
class CommentPopupWindow(private val activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.comment_popup_window, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    interface SubmitCommentListener {
        fun success()
        fun failed()
    }

    var commentListener: SubmitCommentListener? = null
    var articleItem: ArticleItem? = null
    var type = 1
    /**
     * When false, the form sends parentid "0" and an empty toNickname, and onComment gets null
     * targets, whatever setReplyData stored.
     */
    var isReply = false
    var isSpider = false
    var access_token: String? = null
    /**
     * Only the NewsCommentItem overload of setReplyData sets this; the ReplyCommentItem overload
     * leaves it as it was.
     */
    private var parentid = 0L
    private var toNickname = ""
    private var toUserid = ""
    private var onComment: ((String, String?, String?) -> Unit)? = null
    private val input: EditText = contentView.findViewById(R.id.commentInput)

    init {
        contentView.findViewById<View>(R.id.commentSend).setOnClickListener { submit() }
    }

    /** 发表成功后回调：内容、被回复人昵称、被回复人 id */
    fun setOnCommentListener(listener: (String, String?, String?) -> Unit) {
        onComment = listener
    }

    /** 匿名评论：本服务不支持，保持实名 */
    fun setAnonymousView() {
    }

    fun setReplyData(item: NewsCommentItem) {
        parentid = item.commentid
        toNickname = item.nickname
        toUserid = item.userid
        input.hint = activity.getString(R.string.comment_reply_to, toNickname)
    }

    fun setReplyData(item: ReplyCommentItem) {
        // 回复的回复仍挂在同一条主评论下
        toNickname = item.nickname
        toUserid = item.userid
        input.hint = activity.getString(R.string.comment_reply_to, toNickname)
    }

    fun show(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * The submit listener is dropped before dismissing, so a response that arrives later still
     * clears the field and calls onComment but no longer reaches commentListener.
     */
    fun destory() {
        commentListener = null
        dismiss()
    }

    private fun submit() {
        val userInfo = UserInfo.getUserInfo(activity)
        // When not logged in, this opens login and sends nothing, so the typed text stays in the
        // field for a later tap.
        if (!userInfo.isLogin) {
            LoginUtils.invokeLogin(activity)
            return
        }
        val content = input.text.toString().trim()
        if (content.isEmpty()) {
            Utility.showToast(activity, R.string.comment_empty)
            return
        }
        val body = FormBody.Builder()
            .add("articleid", "${articleItem?.id}")
            .add("parentid", if (isReply) "$parentid" else "0")
            .add("toNickname", if (isReply) toNickname else "")
            .add("type", "$type")
            .add("userid", userInfo.userid)
            .add("nickname", userInfo.nickname)
            .add("content", content)
            .build()
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "comment/add").post(body).build()
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread { failed(activity.getString(R.string.state_network)) }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing or unparsable body becomes an empty JSONObject, whose
                // optBoolean("state") is false, so it takes the failure branch with an empty error
                // text.
                val json = try {
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    JSONObject()
                }
                // OkHttp calls back on a worker thread, so views, toasts and listeners are touched
                // only inside runOnUiThread.
                activity.runOnUiThread {
                    if (json.optBoolean("state")) {
                        input.setText("")
                        // content is the trimmed text captured before the request was sent, not
                        // whatever the field holds now.
                        onComment?.invoke(content, if (isReply) toNickname else null, if (isReply) toUserid else null)
                        commentListener?.success()
                    } else {
                        failed(json.optString("error"))
                    }
                }
            }
        })
    }

    /**
     * Network and server failures both end here, and the field keeps its text so the user can
     * resend.
     */
    private fun failed(msg: String) {
        Utility.showToast(activity, msg)
        commentListener?.failed()
    }
}
