/*
 * Dialog fragment that reads an ArticleItem and a type from its arguments. It fetches the first
 * page of the article's comments over OkHttp and shows them in a CommentAdapter. A
 * CommentPopupWindow handles writing; its success callback dismisses the popup and reloads the
 * list. Network callbacks move to the main thread and do nothing once the fragment is detached.
 * Dismissal destroys the popup, then runs the close callback if one was set.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenralia.app.model.fragment.BaseDialogFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.util.DataInvokeUtil
import kotlinx.android.synthetic.main.xcomment_dialog.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 底部评论列表弹窗：文章的评论，可发表评论；关闭时回调
 */
class XCommentDialogFragment : BaseDialogFragment(), CommentPopupWindow.SubmitCommentListener {

    private lateinit var adapter: CommentAdapter
    private lateinit var commentPop: CommentPopupWindow
    private var closeCallBack: (() -> Unit)? = null

    override fun getLayoutResID(): Int {
        // Sets the top offset of 200 as a side effect each time the base class asks for the
        // layout.
        setTopOffset(200)
        return R.layout.xcomment_dialog
    }

    override fun initView() {
        // A missing data argument gives a null item, and the list is then requested for id 0.
        val articleItem = requireArguments().getParcelable<ArticleItem>("data")
        commentPop = CommentPopupWindow(requireActivity())
        commentPop.articleItem = articleItem
        // type falls back to 1 when the argument is absent.
        commentPop.type = requireArguments().getInt("type", 1)
        commentPop.commentListener = this
        adapter = CommentAdapter(requireContext())
        xcommentList.layoutManager = LinearLayoutManager(requireContext())
        xcommentList.adapter = adapter
        xcommentWrite.setOnClickListener { commentPop.show(mRootView) }
        load(articleItem?.id ?: 0)
    }

    /** 第一页评论 */
    private fun load(id: Long) {
        // OkHttp runs callbacks off the main thread, so all UI work is posted to the main looper.
        val handler = Handler(Looper.getMainLooper())
        // Only page 1 is requested; article 42, for example, gives
        // comment/list?articleid=42&page=1 appended to ServerURL.
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "comment/list?articleid=" + id + "&page=1").build()
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { if (isAdded) Toast.makeText(requireContext(), "评论加载失败", Toast.LENGTH_SHORT).show() }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any failure while reading or parsing the body, such as bad JSON or a missing
                // data or list key, gives null and is reported like a network failure.
                val list = try { JSONObject(response.body()!!.string()).getJSONObject("data").getJSONArray("list") } catch (e: Exception) { null }
                handler.post {
                    // isAdded guards requireContext, which would throw once the fragment is
                    // detached.
                    if (!isAdded) return@post
                    if (list == null) {
                        Toast.makeText(requireContext(), "评论加载失败", Toast.LENGTH_SHORT).show()
                        return@post
                    }
                    // The list is replaced rather than appended, so a reload after posting shows
                    // page 1 afresh.
                    adapter.dataList.clear()
                    for (i in 0 until (list?.length() ?: 0)) {
                        adapter.dataList.add(NewsCommentItem.parse(list!!.optJSONObject(i)))
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setOnFragmentCloseCallBack(callBack: () -> Unit) {
        closeCallBack = callBack
    }

    /**
     * After a successful post the popup closes and page 1 is fetched again for the same article.
     */
    override fun success() {
        commentPop.dismiss()
        load(commentPop.articleItem?.id ?: 0)
    }

    /**
     * A failed post leaves the popup open and the list unchanged.
     */
    override fun failed() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The popup is torn down before the close callback runs.
        commentPop.destory()
        closeCallBack?.invoke()
    }
}
