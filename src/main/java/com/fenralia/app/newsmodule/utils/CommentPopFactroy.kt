/*
 * Long-press actions on a comment. showPressDialog builds a PressCommentShowDialog and gives it an
 * OnSelectListener: copy puts the text on the clipboard, share opens a share panel for
 * articleItem, reply runs the caller's Runnable and delete posts to comment/delete. Delete results
 * come back on the UI thread through anchor.post and end in an EventBus event or a toast.
 * articleItem is a single field on a singleton object, so it holds whatever article was last set.
 */
package com.fenralia.app.newsmodule.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.utils.share.SimpleShareWrap
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.IOException

/**
 * 评论长按操作：复制、分享、回复、删除；articleItem 为当前详情页的文章
 */
object CommentPopFactroy {
    /**
     * Shared by every dialog; share reads it at tap time, and it may still be null if nothing set
     * it.
     */
    var articleItem: ArticleItem? = null

    interface OnSelectListener {
        fun onCopy()
        fun onShare()
        fun onSharePoster()
        fun onReply()
        fun onDelete()
    }

    /**
     * @param isMain 主评论（删除后关闭回复页）还是回复（删除后刷新回复列表）
     */
    fun showPressDialog(context: Context, anchor: View, commentid: Long, content: String?, isMain: Boolean, reply: Runnable) {
        val dialog = PressCommentShowDialog(context)
        dialog.selectListen = object : OnSelectListener {
            override fun onCopy() {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label "comment" is the clipboard description; content is the copied text.
                cm.setPrimaryClip(ClipData.newPlainText("comment", content))
                Utility.showToast(context, R.string.comment_copied)
            }

            override fun onShare() {
                val share = SimpleShareWrap(context, false)
                // init receives the shared articleItem, so sharing a comment shares the article it
                // belongs to.
                share.init(articleItem, null)
                share.show(anchor)
            }

            override fun onSharePoster() {}

            override fun onReply() {
                reply.run()
            }

            override fun onDelete() {
                // The comment id goes out as decimal text, and the user id is read from the stored
                // user info when delete is tapped.
                val body = FormBody.Builder().add("commentid", "$commentid")
                    .add("userid", UserInfo.getUserInfo(context).userid).build()
                val request = Request.Builder().url(DataInvokeUtil.ServerURL + "comment/delete").post(body).build()
                DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // OkHttp callbacks run off the main thread; anchor.post moves the toast
                        // onto the view's UI thread.
                        anchor.post { Utility.showToast(context, R.string.state_network) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // An unreadable or non-JSON body is reported like a network error and
                        // stops here.
                        val json = try {
                            JSONObject(response.body()!!.string())
                        } catch (e: Exception) {
                            anchor.post { Utility.showToast(context, R.string.state_network) }
                            return
                        }
                        anchor.post {
                            if (json.optBoolean("state")) {
                                // Subscribers decide what to refresh: OnCommentRemove follows
                                // deleting a main comment, OnCommentUpdate deleting a reply.
                                EventBus.getDefault().post(if (isMain) OnCommentRemove() else OnCommentUpdate())
                            } else {
                                // A false state shows the server's error text; optString gives an
                                // empty string if error is missing.
                                Utility.showToast(context, json.optString("error"))
                            }
                        }
                    }
                })
            }
        }
        dialog.show()
    }
}
