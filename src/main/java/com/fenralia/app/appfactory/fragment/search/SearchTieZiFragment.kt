/*
 * Shows keyword search results for posts in a two-column staggered grid, paged from a CMS API with
 * pull-to-refresh and load-more. Each reload goes through onRefresh, which resets the page to 1
 * before calling getHuaTiList, while onLoadMore first increments the page. The response callback
 * reads mPageIndex to decide whether to clear the list and finish the refresh or only finish the
 * load-more. It then appends records and sets the no-more-data footer. The first load waits until
 * the tab is chosen, guarded by isFirstLoadingData. EventBus events, registered in initOther until
 * onDestroy, patch praise counts or trigger a reload on login changes.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.adapter.SearchTieZiAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.DongTaiDetailVideoActivity
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements ISearch so a parent can push a new keyword through updateKeyword, and handles its own
 * refresh, load-more and sort-tab callbacks.
 */
class SearchTieZiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch, RadioGroup.OnCheckedChangeListener {//刷新加载监听
    private var keyWord: String? = null
    private var mAdapter: SearchTieZiAdapter? = null
    private var type: String? = null
    private val mDataList: MutableList<TieZiBean> = ArrayList()
    /**
     * 1-based page number sent as pageNumber. The callbacks read it to tell a first-page load from
     * a later page.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Sort field sent as orderField, always with descending direction. The radio group switches it
     * between "hitCount" and "publishDate".
     */
    private var mOrderField = "hitCount"
    /**
     * Passed as the fromType extra to whichever detail screen is opened.
     */
    private var mFromType = DongTaiDetailVideoActivity.FROM_TYPE_SHEARCH_ALL_DONGTAI

    /**
     * Makes the lazy first load run once, whichever of onResume or choosed finds the fragment
     * ready first.
     */
    private var isFirstLoadingData = true

    companion object {
        /**
         * Keyword and optional type are stored in the arguments bundle and read back in initArgs.
         */
        fun newInstance(keyWord: String?, type: String? = null): SearchTieZiFragment {
            val fragment = SearchTieZiFragment()
            val bundle = Bundle()
            bundle.putString("keyWord", keyWord)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_tiezi
    }

    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        loadingView = view?.findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        //监听登录状态与点赞数，在 onDestroy 注销
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The loading state stays up until the first response closes it or replaces it with the
        // empty or error state.
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView() {
        mAdapter = SearchTieZiAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            StaggeredGridLayoutManager(2, 1)
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // A post with videoNum equal to 1 opens the video detail screen, and any other value
            // opens the regular one. In both cases the clicked bean travels as a Parcelable extra.
            if ((mAdapter!!.data[position] as TieZiBean).videoNum == 1) {
                intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            } else {
                intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
            }
            intent.putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable)
            intent.putExtra("fromType", mFromType)
            startActivity(intent)
        }

        // Tapping the state view retries from page 1, unless the loading state is already shown.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        ClickUtils.delayClickable(group)

        // Any other checked id changes neither the sort field nor the list.
        if (checkedId == R.id.rbtn_zuire) {
            mOrderField = "hitCount"
            onRefresh()
        } else if (checkedId == R.id.rbtn_zuixin) {
            mOrderField = "publishDate"
            onRefresh()
        }
    }

    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        // Before the fragment is attached, the keyword is only stored and is used later by the
        // first load.
        if (isAdded) {
            onRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        mPageIndex = 1
        getHuaTiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        mPageIndex++
        getHuaTiList()
    }

    override fun onResume() {
        super.onResume()
        // Loads here only if the tab was already chosen and no first load has happened yet.
        if (isAdded && hadChoosed && isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
    }

    override fun choosed() {
        super.choosed()
        if (activity != null && isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
    }

    /**
     * Builds the JSON request from the current keyword, sort field and page. For example, page 2
     * sorted by "hitCount" sends pageNumber 2, pageSize 10 and orderDirection "desc".
     */
    fun getHuaTiList() {
        val `object` = JSONObject().apply {
            put("keyWords", keyWord)
            put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            put("orderField", mOrderField)
            put("orderDirection", "desc")
            put("pageNumber", mPageIndex)
            put("pageSize", PAGE_SIZE)
        }

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            `object`.toString()
        )

        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllTieZiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<TieZiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<TieZiBean>>,
                    response: Response<BaseDataListBean<TieZiBean>>
                ) {
                    // The reply can arrive after the activity is gone. Returning early keeps the
                    // callback from touching views.
                    if (activity == null || activity!!.isFinishing) return
                    val bean = response.body()
                    var hasNextPage = false

                    // The first page clears the list before appending, so a refresh or a new
                    // keyword shows only the new results.
                    if (mPageIndex == 1) {

                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)

                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }

                    // A failed reply or a null body leaves hasNextPage false, so the footer ends
                    // up in the no-more-data state.
                    if (bean != null && bean.isSuccess && bean.data != null) {
                        hasNextPage = bean.data.isHasNextPage
                        if (bean.data.pageRecords != null && bean.data.pageRecords.size > 0) {
                            mAdapter?.addData(bean.data.pageRecords)
                        }
                    }

                    // The empty state is decided only for page 1. Later pages keep the items
                    // already shown.
                    if (mPageIndex == 1) {
                        if (mAdapter?.data == null ||
                            (mAdapter?.data?.size ?: 0) == 0
                        ) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    }
                    if (hasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setNoMoreData(false)
                    } else {
                        // With no further pages, the footer follows the content and shows the
                        // no-more-data state.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableFooterFollowWhenNoMoreData(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setNoMoreData(true)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<TieZiBean>>, t: Throwable) {
                    if (activity == null || activity!!.isFinishing) return
                    // On a failed first page, an empty list shows the network error state. If
                    // items are already listed, they stay visible and the state view is closed.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()

                        if (mAdapter?.data == null ||
                            (mAdapter?.data?.size ?: 0) == 0
                        ) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            t.printStackTrace()
                        } else {
                            if (mAdapter?.data == null ||
                                (mAdapter?.data?.size ?: 0) == 0
                            ) {
                                showStateView(TYPE_NO_CONTENT, false)
                            } else {
                                closeStateView()
                            }
                        }
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Rolls the page back so the next load-more asks for the same page again.
                        // For example, a failure on page 3 sets the index to 2, and the next
                        // load-more requests page 3 again.
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initOther.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        if (activity != null && !requireActivity().isFinishing && mAdapter != null && mAdapter!!.data != null) {
            mAdapter?.data?.forEachIndexed { index, item ->
                if (item.id == data.id) {
                    item.praiseCount = data.supportCount
                    mAdapter?.setData(index, item)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            // Reloads when the user is logged in as the event arrives, or when the event is a
            // logout, so the results reflect the new login state.
            if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
                onRefresh()
            }
        }
    }
}
