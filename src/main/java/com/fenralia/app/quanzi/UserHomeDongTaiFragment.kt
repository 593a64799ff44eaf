/*
 * Shows one author's posts, or the posts that author has liked, in a two-column staggered grid
 * with pull-to-refresh and load-more paging. The "title" and "authorId" arguments choose which
 * request is sent and which fromType is passed to the detail screens. The first load happens only
 * once, from whichever of choosed() or onResume() runs first; later reloads come from
 * pull-to-refresh, a tap on the state view, or a login event. getAllTieZiList sends a request for
 * the page in mPageIndex, and each response goes through updateListUI, which resets or appends the
 * list, sets the state view and the footer. EventBus is registered in initOther and unregistered
 * in onDestroy, and praise-count events update matching cards in place.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.adapter.HuaTiDongtaiAdapter
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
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

class UserHomeDongTaiFragment : HqyNavFragment(), OnRefreshLoadMoreListener {

    /**
     * When this is empty, getAllTieZiList sends no request and calls updateListUI with no bean, so
     * page 1 shows the no-content state.
     */
    private var mAuthorId: String? = null
    /**
     * Compared against the two tab string resources both here and in getAllTieZiList; it picks the
     * request type and mFromType.
     */
    private var title: String? = null
    private var mDataList: MutableList<TieZiBean> = mutableListOf<TieZiBean>()
    private var mAdapter: HuaTiDongtaiAdapter? = null
    /**
     * Pages start at 1. onLoadMore raises this before the request, and it is lowered again when a
     * later page fails or returns no body, so it tracks the last page asked for.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    private var mFromType = DongTaiDetailVideoActivity.FROM_TYPE_ANTHOR_DONGTAI
    /**
     * Cleared by whichever of onResume or choosed does the first load, so the other one does not
     * load a second time.
     */
    private var isFirstLoadingData = true


    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_dongtai
    }

    override fun initArgs() {
        super.initArgs()
        mAuthorId = arguments?.getString("authorId")
        // The default applies only when the key is absent; newInstance always writes "title", even
        // as "".
        title = arguments?.getString("title", getString(R.string.user_home_tab_dongtai))
        // A title matching neither resource keeps the initial fromType.
        if (title == getString(R.string.user_home_tab_dongtai)) {
            mFromType = DongTaiDetailVideoActivity.FROM_TYPE_ANTHOR_DONGTAI
        } else if (title == getString(R.string.user_home_tab_zanguo)) {
            mFromType = DongTaiDetailVideoActivity.FROM_TYPE_ANTHOR_HUOZAN_DONGTAI
        }

    }

    override fun initView() {
        loadingView = getView()?.findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        //监听登录状态与点赞数，在 onDestroy 注销
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecyclerView() {
        mAdapter = HuaTiDongtaiAdapter(mDataList)
        // Two columns, scrolling vertically.
        getView()?.findViewById<RecyclerView>(R.id.recyclerview)!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter?.bindToRecyclerView(getView()?.findViewById<RecyclerView>(R.id.recyclerview))
    }

    private fun initListener() {
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(this)
        // Tapping the state view retries only when it is not already showing the loading state, so
        // repeated taps do not send repeated requests.
        loadingView.setOnClickListener { v ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            var intent: Intent? = Intent()
            // A post with videoNum equal to 1 opens the video detail screen; any other value opens
            // the plain detail screen.
            if (mAdapter!!.data[position].videoNum == 1) {
                intent?.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            } else {
                intent?.setClass(requireContext(), DongTaiDetailActivity::class.java)
            }
            intent?.putExtra("tieZiBean", mAdapter!!.data[position])
            intent?.putExtra("authorId", mAuthorId)
            intent?.putExtra("fromType", mFromType)
            startActivity(intent)
        }
        mAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.civ_head -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), UserHomeActivityV2::class.java)
                    // Tapping the avatar opens that post's author home page using its
                    // selfMediaInfoMeta.
                    intent.putExtra("selfMediaInfoMeta", mAdapter!!.data[position].selfMediaInfoMeta)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout refreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // A refresh always restarts from page 1, and updateListUI then clears the old list.
        mPageIndex = 1
        getAllTieZiList()
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        mPageIndex++
        getAllTieZiList()
    }

    override fun onResume() {
        super.onResume()
        // The hadChoosed check stops a load on resume before the tab has been chosen.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        // Events can arrive after the host activity has gone, so they are ignored then.
        if (activity == null || requireActivity().isFinishing) return

        if (mAdapter != null && mAdapter?.data != null) {
            // Every item with a matching id is updated, not just the first. For example, if the
            // item at index 3 matches and supportCount is 12, its praiseCount becomes 12 and
            // setData(3, item) redraws that cell.
            for ((index, item) in mAdapter?.data!!.withIndex()) {
                if (item.id == data.id) {
                    item.praiseCount = data.supportCount
                    mAdapter?.setData(index, item)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        // Reloads when the user is logged in, or when the event is a logout; any other event that
        // arrives while logged out is ignored.
        if (activity == null || requireActivity().isFinishing || (!UserInfo.isLogin(requireContext()) && loginEvent.type != LoginEvent.LoginOut)) {
            return
        }

        onRefresh()
    }

    fun setEnableRefresh(enable: Boolean) {
        if (activity == null || requireActivity().isFinishing) return
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(enable)
    }

    fun getAllTieZiList() {
        if (TextUtils.isEmpty(mAuthorId)) {
            updateListUI()
            return
        }
        var call: Call<BaseDataListBean<TieZiBean>>? = null

        // The posts tab sends a JSON body that also carries status 1; the liked tab sends a map
        // without status. Both add userId only when the user is logged in.
        var jsonObject = JSONObject()
        var userInfo = UserInfo.getUserInfo(requireContext())
        if (title == getString(R.string.user_home_tab_dongtai)) {
            try {
                if (userInfo.isLogin) {
                    jsonObject.put("userId", userInfo.userid)
                }
                jsonObject.put("authorId", mAuthorId)
                jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
                jsonObject.put("orderField", "publishDate")
                jsonObject.put("orderDirection", "desc")
                jsonObject.put("pageNumber", mPageIndex)
                jsonObject.put("pageSize", PAGE_SIZE)
                jsonObject.put("status", 1)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // The JSON text is sent with a UTF-8 JSON content type.
            var body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString()
            )
            call = SpiderCmsApi.getSpiderCmsApi(requireContext())
                .getAllTieZiList(body, getString(R.string.tenantid))
        } else if (title == getString(R.string.user_home_tab_zanguo)) {
            val hashMap: MutableMap<String, Any> = HashMap()
            if (userInfo.isLogin){
                hashMap["userId"] = userInfo.userid
            }
            hashMap["authorId"] = mAuthorId ?: ""
            hashMap["cmsAppId"] = DataInvokeUtil.Cms_App_Id
            hashMap["orderField"] = "publishDate"
            hashMap["orderDirection"] = "desc"
            hashMap["pageNumber"] = mPageIndex
            hashMap["pageSize"] = PAGE_SIZE

            call = SpiderCmsApi.getSpiderCmsApi(requireContext())
                    .getMyPraisedTieZiList(hashMap, getString(R.string.tenantid))
        }

        // If the call is still null because neither title matched, nothing is sent.
        call?.enqueue(object : Callback<BaseDataListBean<TieZiBean>> {
            override fun onResponse(call: Call<BaseDataListBean<TieZiBean>>, response: Response<BaseDataListBean<TieZiBean>>) {
                // The reply can arrive after the fragment's view is gone, so it is dropped then.
                if (activity == null || requireActivity().isFinishing || view == null) return
                val bean = response.body()
                updateListUI(bean)
                // A null body still runs updateListUI to stop the refresh or load-more animation,
                // and then the page is stepped back. For example, a load of page 3 with no body
                // sets the index back to 2, so the next load-more asks for page 3 again.
                if (bean == null && mPageIndex > 1) {
                    mPageIndex--
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<TieZiBean>>, t: Throwable) {
                if (activity == null || requireActivity().isFinishing || view == null) return
                // When page 1 fails, any list already on screen is kept and the state view is
                // closed; only an empty list shows the network error state.
                if (mPageIndex == 1) {
                    getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                    if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        t.printStackTrace()
                    } else {
                        closeStateView()
                    }
                } else {
                    // When a later page fails, the footer animation is stopped and the index is
                    // stepped back to the previous page.
                    getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                    if (mPageIndex > 1) {
                        mPageIndex--
                    }
                }
            }
        })
    }

    fun updateListUI(bean: BaseDataListBean<TieZiBean>? = null) {
        var isHasNextPage = false
        // On page 1 the old data is cleared before the new records are appended, so a refresh
        // replaces the list instead of adding to it.
        if (mPageIndex == 1) {
            getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            mDataList.clear()
            mAdapter?.replaceData(mDataList)
        } else {
            getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        }

        // Records are appended only from a successful response that has data; an empty pageRecords
        // adds nothing.
        if (bean?.isSuccess == true && bean.data != null) {
            isHasNextPage = bean.data.isHasNextPage
            if (bean.data.pageRecords != null && bean.data.pageRecords.size > 0) {
                mAdapter?.addData(bean.data.pageRecords)
            }
        }

        // The state view is changed only for page 1. Later pages leave it as it is, even when they
        // return nothing.
        if (mPageIndex == 1) {
            if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                closeStateView()
            }
        }

        // isHasNextPage stays false unless a successful response says otherwise.
        if (isHasNextPage) {
            getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
            getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)
        } else {
            getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableFooterFollowWhenNoMoreData(true)
            // The footer is marked as having no more data only after a successful response. After
            // a failed or empty reply it is left unmarked, so load-more can still be tried.
            if (bean?.isSuccess == true && bean.data != null) {
                getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(true)
            }
        }
    }

    companion object {
        /**
         * @param title    标签页标题，决定加载动态列表还是赞过的列表
         * @param authorId 作者 id，为空时不写入参数
         */
        fun newInstance(title: String = "", authorId: String? = null): UserHomeDongTaiFragment {
            val fragment = UserHomeDongTaiFragment()
            val args = Bundle()
            args.putString("title", title)
            if (!TextUtils.isEmpty(authorId)) args.putString("authorId", authorId)
            fragment.arguments = args
            return fragment
        }
    }

}
