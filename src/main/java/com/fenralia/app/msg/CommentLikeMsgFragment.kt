/*
 * Gives the comment-and-like tab its list: an adapter and a linear layout manager built on the
 * host activity, with refresh and load-more left empty.
 */
package com.fenralia.app.msg

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 评论、赞Tab
 */
class CommentLikeMsgFragment : BaseRecyclerListFragment<CommentLikeMsgListAdapter>() {
    override fun getRecyclerAdapter(): CommentLikeMsgListAdapter {
        // The adapter is kept in the inherited field as well as returned, and activity!! throws if
        // the fragment has no host.
        recyclerAdapter = CommentLikeMsgListAdapter(activity!!)
        return recyclerAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

}
