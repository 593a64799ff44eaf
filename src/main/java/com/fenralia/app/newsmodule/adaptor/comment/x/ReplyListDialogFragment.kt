/*
 * Shows one comment and its replies in a dialog, loading the replies page by page from the
 * network. initView reads the arguments, sets up the reply popup and the adapter, and starts the
 * first request through getNetInfo. The inner callback fills the adapter. A refresh resets page to
 * 1, a load more raises it, and a failed request steps it back. EventBus registration in onCreate
 * is paired with unregistration in onDestroy. Update events reload the list and remove events
 * close the dialog.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.fragment.BaseDialogFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyAllTag
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.ReplyCommentListDataInvoker
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.aappfactory_dialog_reply.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplyListDialogFragment : BaseDialogFragment(), OnLoadMoreListener,
    OnRefreshListener, CommentReplyListener, CommentPopupWindow.SubmitCommentListener {
    private var isSpider = false
    private lateinit var mCommentItem: NewsCommentItem
    private var type = 0

    // 这里改一个view的偏移
    override fun getLayoutResID(): Int {
        setTopOffset(100)
        return R.layout.aappfactory_dialog_reply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val arguments = arguments
        if (arguments != null) {
//            获取出NewsCommentItem
            mCommentItem = arguments.getParcelable("NEWS_COMMENT_ITEM")!!
            isSpider = arguments.getBoolean("isSpider", false)
            // A missing "type" gives 1, while the field keeps 0 only when arguments is null.
            type = arguments.getInt("type", 1)
        }
        commentPop = CommentPopupWindow(
            requireActivity()
        )
        commentPop.commentListener = this
        commentPop.articleItem = mCommentItem
        commentPop.type = type
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommentAdapter(requireContext())
        adapter.isReplyDetail = true
        adapter.commentReplyListener = this
        val arguments1 = arguments
        if (arguments1 != null) {
            adapter.mShareUrl = arguments1.getString("shareUrl")
            adapter.newsTitle = arguments1.getString("newsTitle")
            adapter.isMicroLive = arguments1.getBoolean("microLive", false)
        }
        adapter.isSpider = isSpider

        adapter.mShareViewHolder = ShareViewHolder(
            Utility.findViewById(mRootView, R.id.commentShareLayer)
        )
        // Seeds the list with the main comment so it shows before the first reply page arrives.
        adapter.dataList.clear()
        adapter.dataList.add(mCommentItem)
        mRecyclerView.adapter = adapter
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // Blocks touches on the list while a refresh or load is running.
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)
        // Replaces the articleItem set from mCommentItem above with the value held by
        // CommentPopFactroy.
        commentPop.articleItem = CommentPopFactroy.articleItem
        // The callback is an inner class so it can read page, adapter and mCommentItem from this
        // fragment.
        invoker =
            ReplyCommentListDataInvoker(ReplyCommentDataCallBack())
        getNetInfo()
        iv_back.setOnClickListener(View.OnClickListener { dismiss() })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, and fault steps it back if the request fails.
        page++
        getNetInfo()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getNetInfo()
    }

    /**
     * Nothing happens when the popup reports a failed submit.
     */
    override fun failed() {}
    /**
     * Both overloads open the popup in reply mode, aimed at the tapped comment or reply.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    private fun getNetInfo() {
        // isSpider picks the community endpoint, which takes no user id. Otherwise the current
        // user's id and type are sent.
        if (isSpider) {
            invoker.getCommunityReplyCommentList("" + mCommentItem.commentid, page)
        } else {
            val userInfo = UserInfo.getUserInfo(
                requireContext()
            )
            invoker.getReplyCommentList(
                userInfo.userid, type,
                "" + mCommentItem.commentid, page
            )
        }
    }

    /**
     * After a reply is submitted, the popup closes and the list reloads from page 1.
     */
    override fun success() {
        commentPop.dismiss()
        onRefresh(mRefreshLayout)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        onRefresh(mRefreshLayout)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveComment(commentRemove: OnCommentRemove?) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 分页
    private var page = 1
    /**
     * Set in initView before the first getNetInfo call.
     */
    private lateinit var invoker: ReplyCommentListDataInvoker

    inner class ReplyCommentDataCallBack : DataInvokeCallBack<ReplyListHelper> {
        override fun success(result: ReplyListHelper) {
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            mLoadingView.visibility = View.GONE
            // result.page 2 of pages 3 keeps load more on, and page 3 of 3 turns it off.
            mRefreshLayout.setEnableLoadMore(result.page < result.pages)
            // This checks the fragment's page, not result.page. Page 1 rebuilds the list as the
            // main comment, the ReplyAllTag header, then the replies.
            if (page == 1) {
                adapter.dataList.clear()
                adapter.dataList.add(mCommentItem)
                adapter.dataList.add(ReplyAllTag())
            }
            for (item in result.replyCommentItemList) {
                // Each reply gets a copy of the main comment's text.
                item.mainComment = mCommentItem.content
            }
            adapter.dataList.addAll(result.replyCommentItemList)
            adapter.notifyDataSetChanged()
        }

        override fun fault(data: Any) {
            // After a failed load more from page 2 to 3, page is back to 2, so the next load more
            // asks for 3 again.
            page--
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            // Load more stays off until a later success turns it back on; pull-to-refresh still
            // works.
            mRefreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Both are set in initView and used by every later callback.
     */
    private lateinit var adapter: CommentAdapter
    private lateinit var commentPop: CommentPopupWindow
}
