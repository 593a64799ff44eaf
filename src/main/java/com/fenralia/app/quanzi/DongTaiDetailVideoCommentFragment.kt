/*
 * Shows a bottom sheet with the paged comment list for the article passed in the arguments under
 * "data", plus a popup for writing comments and replies. onCreateView calls initView to bind the
 * views and register with EventBus, then initOther, which reads the article, sets up the adapter
 * and the popup, creates the CommentListCallBack and the invoker, and requests page 1. Each result
 * arrives in CommentListCallBack, which flattens comments and their replies into the adapter's
 * list, ends the refresh or load-more, and switches the overlay through showStateView. The shared
 * page field decides whether a result replaces the list or is appended to it.
 */
package com.fenralia.app.quanzi

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility.findViewById
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.getPlaceholderPath
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.adapter.DongTaiDetailVideoCommentAdapter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.BaseFullBottomSheetFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态详情视频评论
 * */
open class DongTaiDetailVideoCommentFragment : BaseFullBottomSheetFragment(), OnRefreshListener, OnLoadMoreListener ,IButtonClickComment,
    CommentReplyListener, View.OnClickListener {

    /**
     * Created in initOther and released in onDestroy; while it is null, getNewsComment sends no
     * request.
     */
    private var commentListInvoker: CommentListDataInvoker? = null

    private lateinit var mRootView: View
    private lateinit var view_top_control: View
    private lateinit var mRefreshLayout: XSmartRefreshLayout
    private var loadingView: View? = null
    protected var loadingImage: ImageView? = null
    protected var loadingProgress: ProgressBar? = null
    private var mEmptyContent: View? = null
    var loadingLayout: RelativeLayout? = null
    private var emptyTipsText: TextView? = null
    private var articleItem: ArticleItem? = null

    /**
     * The same value goes to the adapter, the popup and every list request, so changing it here
     * changes all three.
     */
    private var type = 13

    /**
     * One-based page to request; CommentListCallBack reads it to choose between replacing and
     * appending, and between finishing a refresh and finishing a load-more.
     */
    private var page = 1
    /**
     * Holds the last state passed to showStateView; it blocks repeat taps on the overlay and
     * decides what a failed image load shows.
     */
    protected var currentState = "loading"
    lateinit var commentPop: CommentPopupWindow
    private lateinit var tv_title: TextView
    lateinit var mCommentAdapter: DongTaiDetailVideoCommentAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var iv_close: ImageView
    private lateinit var tv_say: TextView
    private var mShareViewHolder: ShareViewHolder? = null
    /**
     * initView must run before initOther, because initOther uses the views that initView binds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.fragment_dongtai_detail_video_comment, container, false)
        initView()
        initOther()
        return mRootView
    }

    private fun initView() {
        // The check prevents a second registration, which EventBus rejects with an exception; this
        // registration lets onVideoPause receive events, and onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view_top_control = findViewById<View>(mRootView, R.id.view_top_control)
        tv_title = findViewById<View>(mRootView, R.id.tv_title) as TextView
        iv_close = findViewById<View>(mRootView, R.id.iv_close) as ImageView
        mRefreshLayout = findViewById<View>(mRootView, R.id.mRefreshLayout) as XSmartRefreshLayout
        mRecyclerView = findViewById<View>(mRootView, R.id.mRecyclerView) as RecyclerView
        loadingView = findViewById<View>(mRootView, R.id.mLoadingView)
        emptyTipsText = findViewById<View>(mRootView, R.id.emptyTipsText) as TextView?
        mEmptyContent = findViewById<View>(mRootView, R.id.mEmptyContent)
        view_yline_bottom = findViewById<View>(mRootView, R.id.view_yline_bottom)
        tv_say = findViewById<View>(mRootView, R.id.tv_say) as TextView
        // Binds the overlay's image and progress bar; if mLoadingView was not found, it falls back
        // to the loadingLayout id.
        initStateView()
    }

    private fun initOther() {
        if (arguments != null) {
            // Without a "data" argument, articleItem stays null, getNewsComment sends nothing, and
            // the overlay stays on the loading spinner.
            articleItem = requireArguments().getParcelable("data")
        }
        initCommentList()
        initCommentPop()
        mEmptyContent?.setOnClickListener(this)
        loadingView?.setOnClickListener(this)
        tv_say.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        // The callback must exist before the invoker, because the invoker receives it when it is
        // constructed.
        commentListCallBackDongTaiDetail = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBackDongTaiDetail)
        page = 1
        emptyTipsText?.text = ""
        // forceDefault is false, so a configured loading image may replace the spinner.
        showStateView("loading", false)
        getNewsComment()
    }


    private fun initCommentList() {
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // While a refresh or load-more runs, the list ignores touches.
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mCommentAdapter = DongTaiDetailVideoCommentAdapter(requireActivity())
        mCommentAdapter.setShareVisible(false)
        mCommentAdapter.setType(type)
        mCommentAdapter.setCommentReplyListener(this)
        // With no article these get null, the same as the popup's articleItem.
        mCommentAdapter.setMShareUrl(articleItem?.url)
        mCommentAdapter.setNewsTitle(articleItem?.title)
        mShareViewHolder = ShareViewHolder(mRootView)
        mCommentAdapter.setMShareViewHolder(mShareViewHolder)
        mRecyclerView.adapter = mCommentAdapter
    }

    private fun initCommentPop() {
        commentPop = CommentPopupWindow(requireActivity())
        /**评论回调*/
        commentPop.setOnCommentListener { content, beReplayUserName, beReplyUserId -> collectComment(content, beReplayUserName.toString(), beReplyUserId.toString()) }
        commentPop.type = type
        commentPop.isSpider = false
        // Null when the arguments carry no "access_token".
        commentPop.access_token = arguments?.getString("access_token", null)
        /** 设置匿名视图 */
        commentPop.setAnonymousView()
        commentPop.articleItem = articleItem
        CommentPopFactroy.articleItem = articleItem
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            // Closes the input and reloads from page 1, so the new comment shows up in the list.
            override fun success() {
                hideInputComment()
                onRefresh(mRefreshLayout)
            }

            override fun failed() {}
        }
        // Puts tv_say back however the popup was closed; calling dismiss again from
        // hideInputComment is harmless here.
        commentPop.setOnDismissListener { hideInputComment() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLoadingView -> {
                // Taps are ignored while a load is in progress, so repeated taps cannot queue
                // extra requests.
                if ("loading" != currentState) {
                    showStateView("loading", false)
                    onRefresh(mRefreshLayout)
                }
            }
            R.id.mEmptyContent->{
                // Refreshes without switching the overlay to the loading state first.
                onRefresh(mRefreshLayout)
            }
            R.id.tv_say -> {
                // Users who are not logged in get the login flow, and the popup is not shown.
                if (UserInfo.isLogin(requireContext())) {
                    commentPop.isReply = false
                    commentPop.show(mRootView)
                } else {
                    LoginUtils.invokeLogin(requireContext())
                }
            }
            R.id.iv_close -> {
                // Dismissing after the state has been saved would commit a fragment transaction
                // too late and throw, so the sheet closes only while resumed.
                if (isResumed) {
                    dismiss()
                }
            }
            else -> {
            }
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    protected fun hideInputComment() {
        tv_say.visibility = View.VISIBLE
        commentPop.dismiss()
    }

    /**
     * Requests page `page` for the article id, passing the stored user's id; if the article's id
     * is null, it is sent as the text "null".
     */
    open fun getNewsComment() {
        if (articleItem != null) {
            val userInfo = UserInfo.getUserInfo(context)
            if (commentListInvoker != null) {
                commentListInvoker!!.getCommentList(type, articleItem?.id.toString(), page, userInfo.userid)
            }
        }
    }

    /**
     * 收到评论更新事件时刷新评论列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        // Any OnCommentUpdate event, on the main thread, reloads from page 1 despite the method's
        // name.
        onRefresh(mRefreshLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
        if (commentListInvoker != null) {
            commentListInvoker!!.destory()
        }
        commentPop.dismiss()
        commentPop.destory()
    }

    /**
     * Reports a submitted comment to analytics, and returns without reporting when there is no
     * activity or no logged-in user. With no article, catalogId and pubId become the text "null".
     */
    override fun collectComment(content: String, beReplayUserName: String, beReplayUserId: String) {
        if (activity == null) return
        val user = UserInfo.getUserInfo(activity)
        if (!user.isLogin) return
        val curClass = activity?.javaClass?.name.toString()
        var catalogId = articleItem?.catalogId.toString() + ""
        val pubId = articleItem?.id.toString() + ""
        DataCollectRequestButtonClickExpansion.operateComment(curClass, 1, catalogId, pubId, content, user.nickname, beReplayUserName, user.userid, beReplayUserId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The callback sees page greater than 1 and appends the results instead of replacing the
        // list.
        page++
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        // Page 1 makes the callback clear the adapter before adding the results.
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    /**
     * Both overloads mark the popup as a reply and set its target before showing it, so the
     * submitted text is sent as a reply to that item.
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

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key that initOther reads from the arguments.
        outState.putParcelable("data", articleItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * Safe to call again and again: lookups happen only for views that are still null, and nothing
     * happens when no overlay view exists.
     */
    protected open fun initStateView() {
        if (loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout)
        }
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView?.findViewById(R.id.image_loading)
                loadingProgress = loadingView?.findViewById(R.id.progressBar)
            }
        }
    }

    /**
     * Sets currentState, shows the overlay and picks a bundled drawable and a configured image
     * path for the state; an unknown type behaves like "noContent". Without an overlay view or a
     * context, nothing happens and currentState stays unchanged. The image comes from the bundled
     * drawable when forceDefault is set; otherwise from the config path, then getPlaceholderPath,
     * and then the drawable again if both are empty.
     */
    protected open fun showStateView(type: String, forceDefault: Boolean) {
        val ctx: Context? = context
        if (loadingView != null && ctx != null) {
            currentState = type
            loadingView?.visibility = View.VISIBLE
            initStateView()
            var path: String? = null
            val config = AppFactoryGlobalConfig.getAppServerConfigInfo(ctx)
            var placeHandlerResId: Int
            placeHandlerResId = when (type) {
                "loading" -> {
                    loadingImage?.visibility = View.GONE
                    loadingProgress?.visibility = View.VISIBLE
                    path = config.loading
                    R.drawable.lib_custom_progress_dialog
                }
                "network" -> {
                    loadingImage?.visibility = View.VISIBLE
                    loadingProgress?.visibility = View.GONE
                    path = config.network
                    // Only the network state also shows a toast.
                    Toast.makeText(ctx, R.string.net_not_give_force, Toast.LENGTH_SHORT).show()
                    R.drawable.net_not_give_force
                }
                "noContent" -> {
                    path = config.noContent
                    loadingImage?.visibility = View.VISIBLE
                    loadingProgress?.visibility = View.GONE
                    R.drawable.no_content
                }
                else -> {
                    loadingImage?.visibility = View.VISIBLE
                    loadingProgress?.visibility = View.GONE
                    path = config.noContent
                    R.drawable.no_content
                }
            }
            // The bundled drawable serves as the fallback for forceDefault, for an empty path and
            // for a failed load.
            val defaultErr = ContextCompat.getDrawable(ctx, placeHandlerResId)
            if (forceDefault) {
                loadingImage?.setImageDrawable(defaultErr)
                return
            }
            if (TextUtils.isEmpty(path)) {
                path = getPlaceholderPath(ctx, type)
            }
            if (!TextUtils.isEmpty(path)) {
                loadingImage?.visibility = View.VISIBLE
                loadingProgress?.visibility = View.GONE
                GlideUtils.loadUrl(path, ctx, object : GlideUtils.GlideLoadListener {
                    override fun success() {}
                    override fun success(regular: Drawable) {
                        loadingImage?.setImageDrawable(regular)
                    }

                    // currentState is read when the load fails, not when it starts, so a state
                    // change in between decides what is shown.
                    override fun failed() {
                        if ("loading" == currentState) {
                            loadingProgress?.visibility = View.VISIBLE
                            loadingImage?.visibility = View.GONE
                        } else {
                            loadingProgress?.visibility = View.GONE
                            loadingImage?.visibility = View.VISIBLE
                            loadingImage?.setImageDrawable(defaultErr)
                        }
                    }
                })
            } else {
                loadingProgress?.visibility = View.GONE
                loadingImage?.visibility = View.VISIBLE
                loadingImage?.setImageDrawable(defaultErr)
            }
        }
    }

    inner class CommentListCallBack:DataInvokeCallBack<CommentListDataReciver> {

        /**
         * Flattens each comment, its replies and a MoreReplyItem into one list and returns null
         * for null input. For example, comment A with replies r1 and r2, then comment B with none,
         * gives [A, r1, r2, More(2, A), B]. At most 1000 replies are listed per comment, but
         * MoreReplyItem receives the full count.
         */
        private fun buildListDate(commentList: List<NewsCommentItem>?): List<Any>? {
            if (commentList == null) {
                return null
            }
            //每1个主项中显示的回复条数限制
            val list = ArrayList<Any>()
            for (master in commentList) {
                if (master.replays != null) {
                    master.replayCount = master.replays.size
                }
                list.add(master)
                val replys = master.replays
                if (replys != null && replys.size > 0) {

                    var itemCountPS = Math.min(replys.size, 1000)
                    if (itemCountPS > 0) {
                        var i = 0
                        while (i < itemCountPS) {
                            val reply = replys[i]
                            // Links each reply to its parent comment's id.
                            reply.parentCid = master.commentid
                            list.add(reply)
                            i++
                        }
                    }
                    list.add(MoreReplyItem(replys.size, master))
                }
            }
            return list
        }
        /**
         * Page 1 ends the refresh and hides the overlay, and later pages end the load-more;
         * data.more then switches load-more on or off.
         */
        override fun success(data: CommentListDataReciver) {
            if (page == 1) {
                mRefreshLayout.finishRefresh()
                loadingView?.visibility = View.GONE
            } else {
                mRefreshLayout.finishLoadMore()
            }
            mRefreshLayout.setEnableLoadMore(data.more)
            if (data.state && data.commentList != null) {

                if (!data.commentList.isEmpty()) {
                    // The title changes only when this page has comments, so an empty later page
                    // leaves the previous total.
                    tv_title.setText("全部评论(" + data.total + ")")
                }
                if (page == 1) {
                    mCommentAdapter.dataList.clear()
                    val lst = buildListDate(data.commentList)
                    if (lst != null) {
                        mCommentAdapter.dataList.addAll(lst)
                    }
                    mCommentAdapter.notifyDataSetChanged()
                } else {
                    val lst = buildListDate(data.commentList)
                    if (lst != null) {
                        mCommentAdapter.dataList.addAll(lst)
                        // The start is the size before the append: with 10 items and 5 new ones,
                        // the size becomes 15 and the insert is at 10 with a count of 5.
                        mCommentAdapter.notifyItemRangeInserted(mCommentAdapter.dataList.size - lst.size, lst.size)
                    }
                }
                // An empty list after a success shows the noContent overlay and stops further
                // loading.
                if (mCommentAdapter.dataList.size <= 0) {
                    emptyTipsText?.setText(R.string.empty_comment)
                    showStateView("noContent", false)
                    mRefreshLayout.setEnableLoadMore(false)
                }
            } else {
                // A failed or empty response only counts as a fault when nothing is shown yet;
                // otherwise the existing items stay.
                if (mCommentAdapter.dataList.size == 0) {
                    tv_title.setText("全部评论(" + 0 + ")")
                    fault(null)
                }
            }
        }

        /**
         * Null data means no content, and anything else is a network error, with a toast. Both
         * spinners stop and load-more is switched off, so only a refresh can load again.
         */
        override fun fault(data: Any?) {
            loadingView?.visibility = View.VISIBLE
            if (data == null) {
                showStateView("noContent", false)
            } else {
                showStateView("network", false)
            }
            emptyTipsText?.setText(R.string.empty_comment)
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setEnableLoadMore(false)
        }
    }
    protected var view_yline_bottom: View? = null

    /**
     * Set in initOther, and the same instance is handed to the invoker.
     */
    var commentListCallBackDongTaiDetail: CommentListCallBack? = null
}
