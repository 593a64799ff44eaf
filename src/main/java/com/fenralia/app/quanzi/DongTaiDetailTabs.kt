/*
 * Tabs for a post detail screen, each reading the post from the "data" Parcelable argument. The
 * comment tab loads page 1 through CommentListDataInvoker and flattens each main comment, its
 * replies and a more-replies marker into one adapter list. Tapping a row opens a shared
 * CommentPopupWindow in reply mode. The other tab fetches the users who praised the post and lists
 * their nicknames. After a post succeeds, the submit listener reloads any comment tab attached to
 * the activity.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.adapter.DongTaiDetailVideoCommentAdapter
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 动态详情"评论"页：帖子的评论与回复（第一页），点一条去回复
 */
class DongTaiDetailCommentFragment : Fragment(), CommentReplyListener {
    private lateinit var adapter: DongTaiDetailVideoCommentAdapter
    private lateinit var empty: TextView
    private var invoker: CommentListDataInvoker? = null
    private var commentPop: CommentPopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_dongtai_detail_tab, container, false)
        empty = root.findViewById(R.id.tv_tab_empty)
        val list = root.findViewById<RecyclerView>(R.id.tab_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        adapter = DongTaiDetailVideoCommentAdapter(requireActivity())
        // The same type, 13, goes to the adapter, the list query and the popup's type field.
        adapter.setType(13)
        adapter.setCommentReplyListener(this)
        list.adapter = adapter
        invoker = CommentListDataInvoker(object : DataInvokeCallBack<CommentListDataReciver> {
            override fun success(data: CommentListDataReciver) {
                // Each load replaces the whole list, so a refresh after posting shows a fresh page
                // 1 instead of appending to the old rows.
                adapter.dataList.clear()
                for (master in data.commentList ?: emptyList()) {
                    adapter.dataList.add(master)
                    master.replays?.let {
                        // Each reply stores its main comment's id in parentCid and is added right
                        // after that comment.
                        it.forEach { reply -> reply.parentCid = master.commentid; adapter.dataList.add(reply) }
                        // The marker is added only when there is at least one reply; a comment
                        // with 3 replies, for example, gives 5 rows: the comment, 3 replies and
                        // the marker.
                        if (it.isNotEmpty()) adapter.dataList.add(MoreReplyItem(it.size, master))
                    }
                }
                adapter.notifyDataSetChanged()
                empty.visibility = if (adapter.dataList.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun fault(data: Any?) {
                // A failed load keeps the rows already shown and shows the empty text only when
                // there are none.
                empty.visibility = if (adapter.dataList.isEmpty()) View.VISIBLE else View.GONE
            }
        })
        onRefresh()
        return root
    }

    fun onRefresh() {
        val item = arguments?.getParcelable<ArticleItem>("data") ?: return
        invoker?.getCommentList(13, item.id.toString(), 1, UserInfo.getUserInfo(requireContext()).userid)
    }

    private fun reply(set: (CommentPopupWindow) -> Unit) {
        // One popup is created lazily and reused for every reply, so values set by an earlier tap
        // stay unless the set step overwrites them.
        val pop = commentPop ?: CommentPopupWindow(requireActivity()).also { commentPop = it }
        pop.articleItem = arguments?.getParcelable("data")
        pop.type = 13
        pop.isReply = true
        set(pop)
        // The listener is set again on each call, so the refresh after a post goes to the activity
        // that hosts this fragment now.
        pop.commentListener = DongTaiDetailSubmitCommentListener(requireActivity())
        pop.show(requireView())
    }

    override fun onCommentReply(item: NewsCommentItem) = reply { it.setReplyData(item) }

    override fun onCommentReply(item: ReplyCommentItem) = reply { it.setReplyData(item) }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loader and the popup are released together with the view, but commentPop keeps the
        // reference, so a later view reuses the dismissed popup.
        invoker?.destory()
        commentPop?.destory()
    }
}

/**
 * 动态详情"点赞"页：点赞的用户
 */
class DongTaiDetailDianZanFragment : Fragment() {
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(android.R.id.text1, item)
        }
    }
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_dongtai_detail_tab, container, false)
        empty = root.findViewById(R.id.tv_tab_empty)
        val list = root.findViewById<RecyclerView>(R.id.tab_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        onRefresh()
        return root
    }

    fun onRefresh() {
        val item = arguments?.getParcelable<ArticleItem>("data") ?: return
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "spider/post/praiseUsers?id=" + item.id).build()
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // post runs the update on the UI thread, and a network failure leaves any earlier
                // names in place.
                empty.post {
                    empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val users = try {
                    // An unreadable body or a missing "data" array gives null, which maps to an
                    // empty list below and shows the empty text.
                    JSONObject(response.body()!!.string()).optJSONArray("data")
                } catch (e: Exception) {
                    null
                }
                empty.post {
                    // users!! cannot fail here: when users is null, the range is 0 until 0, so the
                    // map body never runs.
                    val names = (0 until (users?.length() ?: 0)).map { users!!.getJSONObject(it).optString("nickname") }
                    adapter.setNewData(names.toMutableList())
                    empty.visibility = if (names.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }
}

/**
 * 动态详情发表评论后：刷新评论页
 */
class DongTaiDetailSubmitCommentListener(private val activity: androidx.fragment.app.FragmentActivity) : CommentPopupWindow.SubmitCommentListener {
    /**
     * Reloads each DongTaiDetailCommentFragment attached to the activity's own fragment manager;
     * fragments held by child managers are not searched.
     */
    override fun success() {
        activity.supportFragmentManager.fragments.forEach {
            if (it is DongTaiDetailCommentFragment) it.onRefresh()
        }
    }

    /**
     * Nothing is needed here, because CommentPopupWindow already shows the error toast.
     */
    override fun failed() {}
}
