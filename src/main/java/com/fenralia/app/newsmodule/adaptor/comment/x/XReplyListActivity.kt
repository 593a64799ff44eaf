/*
 * Shows one comment and its paginated replies. The comment arrives as an intent extra and is shown
 * at the head of the adapter list. Replies are fetched page by page through
 * ReplyCommentListDataInvoker, and the isSpider flag picks the community endpoint or the
 * user-scoped one. The inner callback rebuilds the list on page 1 and appends on later pages. A
 * CommentPopupWindow posts replies and triggers a refresh on success. EventBus is registered in
 * onCreate and unregistered in onDestroy, so update events reload the list and remove events close
 * the screen.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.MainThread
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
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
import kotlinx.android.synthetic.main.aappfactory_activity_reply_x.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XReplyListActivity : BaseBackActivity(), OnLoadMoreListener, OnRefreshListener,
    CommentReplyListener, CommentPopupWindow.SubmitCommentListener {
    private lateinit var invoker: ReplyCommentListDataInvoker
    /**
     * One-based page index: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and fault decrements it so a failed load-more retries the same page.
     */
    private var page = 1
    private lateinit var mCommentItem: NewsCommentItem
    private lateinit var adapter: CommentAdapter
    private var lemesaylinly: View? = null
    private lateinit var commentPop: CommentPopupWindow
    private var letmeSaybtn: View? = null
    private var isSpider = false
    /**
     * Defaults to 1 when the intent has no "type"; it goes to the popup and to the non-community
     * request.
     */
    private var type = 1

    override fun getLayoutResID() = R.layout.aappfactory_activity_reply_x

    override fun finish() {
        commentPop.destory()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The extra is required and must be a NewsCommentItem, because the cast on the next line
        // assumes it.
        val itemTmp = intent.getParcelableExtra<Parcelable>("NEWS_COMMENT_ITEM")
        mCommentItem = itemTmp as NewsCommentItem
        isSpider = intent.getBooleanExtra("isSpider", false)
        type = intent.getIntExtra("type", 1)
        // The popup is built before initView, which attaches its dismiss listener and overwrites
        // its articleItem.
        commentPop = CommentPopupWindow(this)
        commentPop.commentListener = this
        commentPop.articleItem = mCommentItem
        commentPop.type = type
        setTitle(R.string.comment_detail)
        initView()
        // The invoker must exist before getNetInfo runs; the first request loads page 1.
        invoker = ReplyCommentListDataInvoker(ReplyCommentDataCallBack())
        getNetInfo()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(this)
        adapter.isReplyDetail = true
        adapter.setCommentReplyListener(this)
        adapter.mShareUrl = intent.getStringExtra("shareUrl")
        adapter.newsTitle = intent.getStringExtra("newsTitle")
        adapter.isMicroLive = intent.getBooleanExtra("microLive", false)
        adapter.isSpider = isSpider
        adapter.mShareViewHolder = ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer))
        // Until the first page arrives, the list holds only the main comment.
        adapter.dataList.clear()
        adapter.dataList.add(mCommentItem)
        mRecyclerView.adapter = adapter
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn)
        letmeSaybtn?.visibility = View.GONE
        // This replaces the articleItem assigned in onCreate, so the popup ends up with the value
        // held by CommentPopFactroy.
        commentPop.articleItem = CommentPopFactroy.articleItem
        // Tapping the input bar hides it and opens the popup as a reply to the main comment; the
        // dismiss listener below brings the bar back.
        lemesaylinly?.setOnClickListener {
            lemesaylinly?.visibility = View.GONE
            commentPop.isReply = true
            commentPop.setReplyData(mCommentItem)
            commentPop.show(mRootView)
        }
        commentPop.setOnDismissListener {
            lemesaylinly?.visibility = View.VISIBLE
        }
    }

    /**
     * 互动成功的回调
     */
    override fun success() {
        hideInputComment()
        // Reloads from page 1 so the newly posted reply appears in the rebuilt list.
        onRefresh(mRefreshLayout)
    }

    override fun failed() {

    }

    private fun hideInputComment() {
        lemesaylinly?.visibility = View.VISIBLE
        commentPop.dismiss()
    }

    private fun getNetInfo() {
        // The community request takes only the comment id and page; the other path also sends the
        // current user's id and the type.
        if (isSpider) {
            invoker.getCommunityReplyCommentList(
                mCommentItem.commentid.toString() + "",
                page
            )
        } else {
            val userInfo = UserInfo.getUserInfo(this)
            invoker.getReplyCommentList(
                userInfo.userid,
                type,
                mCommentItem.commentid.toString() + "",
                page
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    inner class ReplyCommentDataCallBack : DataInvokeCallBack<ReplyListHelper> {
        @MainThread
        override fun success(data: ReplyListHelper) {
            // Both finish calls run whichever gesture started the request, so neither indicator is
            // left spinning.
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            // Load-more stays enabled only while more pages remain, e.g. page 2 of 3 enables it
            // and page 3 of 3 disables it.
            mRefreshLayout.setEnableLoadMore(data.page < data.pages)
            // Page 1 rebuilds the list as main comment, ReplyAllTag, then replies; later pages are
            // appended after the existing items.
            if (page == 1) {
                adapter.dataList.clear()
                adapter.dataList.add(mCommentItem)
                adapter.dataList.add(ReplyAllTag())
            }
            for (item in data.replyCommentItemList) {
                // Each reply carries the main comment's text so the adapter can show it with the
                // reply.
                item.mainComment = mCommentItem.content
            }
            val list = adapter.dataList
            list.addAll(data.replyCommentItemList)
            adapter.notifyDataSetChanged()
        }

        @MainThread
        override fun fault(data: Any) {
            page--
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            // After a failure, load-more is switched off until a later successful response turns
            // it back on.
            mRefreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Reloads the replies when a comment is updated.
     *
     * @param commentUpdate
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate) {
        onRefresh(mRefreshLayout)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveComment(commentRemove: OnCommentRemove) {
        // Any OnCommentRemove event closes this screen; the event is not checked against the shown
        // comment.
        finish()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getNetInfo()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getNetInfo()
    }

    /**
     * Replying to the main comment; the overload below handles replies to a nested reply the same
     * way.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        lemesaylinly?.visibility = View.GONE
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        lemesaylinly?.visibility = View.GONE
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }
}
