package com.fenralia.app.appfactory.fragment.search

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchAppItem
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * 应用（服务）搜索结果，每页 10 条，上拉加载更多
 */
class SearchAppFragment : BaseFragment(), ISearch, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack {

    companion object {
        fun getInstance(keyWord: String): SearchAppFragment {
            return SearchAppFragment().apply { this.keyWord = keyWord }
        }
    }

    private var keyWord: String? = null
    private var pageIndex = 1
    private val perPage = 10
    private var invoker: SearchDataInvoker? = null
    private lateinit var refreshLayout: XSmartRefreshLayout
    private val adapter = object : BaseQuickAdapter<SearchAppItem, BaseViewHolder>(R.layout.adaptor_item_search_result) {
        override fun convert(helper: BaseViewHolder, item: SearchAppItem) {
            helper.setText(R.id.search_title, item.name)
            helper.setGone(R.id.author_layout, false)
            helper.getView<ImageView>(R.id.search_logo).load(item.logo)
        }
    }

    override fun getLayoutResID(): Int = R.layout.fragment_search_result

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        refreshLayout = findViewById(R.id.refreshLayout) as XSmartRefreshLayout
        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter.bindToRecyclerView(recyclerView)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            pageIndex++
            getData()
        }
        showStateView(TYPE_LOADING, false)
        getData()
    }

    override fun updateKeyword(keyword: String?) {
        keyWord = keyword
        pageIndex = 1
        if (::refreshLayout.isInitialized) {
            refreshLayout.setNoMoreData(false)
        }
        getData()
    }

    private fun getData() {
        val word = keyWord ?: return
        if (invoker == null) {
            invoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        }
        invoker?.searchNewsAndApp(word, pageIndex, perPage, false, true, this, null)
    }

    override fun resultData(msg: SearchMsgReciver?, data: SearchAppResult?) {
        closeStateView()
        if (data == null) {
            return
        }
        if (pageIndex == 1) {
            adapter.data.clear()
        }
        adapter.data.addAll(data.data.meta)
        adapter.notifyDataSetChanged()
        if (adapter.data.isEmpty()) {
            showStateView(TYPE_NO_CONTENT, false)
        }
        if (data.haveMore()) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun fault() {
        refreshLayout.finishLoadMore()
        if (pageIndex > 1) {
            pageIndex--
        } else {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    override fun success(data: SearchMsgReciver?) {
    }

    override fun fault(data: Any?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        invoker?.destory()
    }
}
