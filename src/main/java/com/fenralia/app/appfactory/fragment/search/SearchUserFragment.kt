package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.adapter.SearchUserAdapter
import com.fenralia.app.appfactory.model.SearchUserItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.lanmelor.details.MediaAuthorDetailActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 用户搜索结果页面：头像、昵称、粉丝数与关注，点行进作者主页
 */
class SearchUserFragment : HqyNavFragment(), ISearch {

    private var keyWord: String? = null
    private val mDataList: MutableList<SearchUserItem> = mutableListOf()
    private var mAdapter: SearchUserAdapter? = null
    private var mPageIndex = 1
    private val PAGE_SIZE = 10
    private var isFirstLoadingData = true

    override fun getLayoutResID(): Int = R.layout.fragment_search_huati

    override fun initArgs() {
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        showStateView(TYPE_LOADING, false)
        mAdapter = SearchUserAdapter(mDataList)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter?.bindToRecyclerView(recyclerView)
        refreshLayout().setOnRefreshListener { onRefresh() }
        refreshLayout().setOnLoadMoreListener {
            mPageIndex++
            getUserList()
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            val item = mDataList[position]
            if (view.id == R.id.layout_guanzhu) {
                SpiderKit.attention(requireContext(), item.authorInfo?.authorId, object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        item.isAttention = attention
                        mAdapter?.notifyItemChanged(mDataList.indexOf(item))
                    }

                    override fun onAttentionFail() {
                    }
                })
            } else if (view.id == R.id.clayout_user_info) {
                val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
                intent.putExtra("author_id", item.authorInfo?.authorId)
                startActivity(intent)
            }
        }
    }

    private fun refreshLayout() = findViewById<XSmartRefreshLayout>(R.id.refreshLayout)

    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if (isAdded) {
            onRefresh()
        }
    }

    override fun choosed() {
        super.choosed()
        // 第一次选中时才加载
        if (activity != null && isFirstLoadingData) {
            isFirstLoadingData = false
            onRefresh()
        }
    }

    private fun onRefresh() {
        mPageIndex = 1
        getUserList()
    }

    private fun getUserList() {
        val json = JSONObject()
        json.put("keyWords", keyWord)
        json.put("pageNumber", mPageIndex)
        json.put("pageSize", PAGE_SIZE)
        json.put("userId", UserInfo.getUserInfo(requireContext()).userid)
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext()).searchUserList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<SearchUserItem>> {
                override fun onResponse(call: Call<BaseDataListBean<SearchUserItem>>, response: Response<BaseDataListBean<SearchUserItem>>) {
                    if (activity == null || view == null) {
                        return
                    }
                    refreshLayout().finishRefresh()
                    refreshLayout().finishLoadMore()
                    val page = response.body()?.takeIf { it.isSuccess }?.data
                    if (mPageIndex == 1) {
                        mDataList.clear()
                    }
                    page?.pageRecords?.let { mDataList.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                    if (mDataList.isEmpty()) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                    refreshLayout().setNoMoreData(page?.isHasNextPage != true)
                }

                override fun onFailure(call: Call<BaseDataListBean<SearchUserItem>>, t: Throwable) {
                    if (activity == null || view == null) {
                        return
                    }
                    refreshLayout().finishRefresh()
                    refreshLayout().finishLoadMore()
                    if (mPageIndex > 1) {
                        mPageIndex--
                    } else if (mDataList.isEmpty()) {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                }
            })
    }

    companion object {
        fun newInstance(keyWord: String?): SearchUserFragment {
            val fragment = SearchUserFragment()
            fragment.arguments = Bundle().apply { putString("keyWord", keyWord) }
            return fragment
        }
    }
}
