/*
 * Shows a paged, two-column staggered feed of posts for one tab. The "好友动态" tab asks only for
 * followed users' posts and needs a login; any other title gets the latest feed. Pull-to-refresh,
 * load-more, the retry tap on the state view and EventBus login events all go through
 * onRefresh/onLoadMore, which set mPageIndex and call getAllTieZiList. That method posts a JSON
 * body, and its Retrofit callback replaces or appends adapter data, picks the state view and sets
 * the footer. The first automatic load runs once, from onResume or choosed, and EventBus is
 * registered in initOther and released in onDestroy.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapter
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

/**
 * 圈子 动态
 * */
class QuanZiDongTaiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Backing list handed to the adapter; it is cleared only when a first-page response arrives,
     * so old posts stay visible while a refresh is in flight.
     */
    private val mDataList: MutableList<TieZiBean> = java.util.ArrayList()
    private var mAdapter: QuanZiDongTaiAdapter? = null
    /**
     * Sent as pageNumber. Refresh resets it to 1 and load-more increments it; a failed or
     * login-blocked later page decrements it again. For example, if page 3 fails it drops back to
     * 2, so the next load-more asks for 3 again.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Decides both the request filter and the fromType handed to detail screens.
     */
    private var title: String? = null
    private var mFromType = DongTaiDetailVideoActivity.FROM_TYPE_QUANZI_DONGTAI

    override fun getLayoutResID(): Int {
        return R.layout.fragment_quanzi_dongtai
    }

    override fun initArgs() {
        super.initArgs()
        // Bundle.getString returns the default when the key is missing or holds null, so
        // newInstance() with no title yields the latest-feed tab.
        title = arguments?.getString("title", "最新动态")
        // An unrecognised title keeps the initial FROM_TYPE_QUANZI_DONGTAI.
        mFromType = when (title) {
            "最新动态" -> {
                DongTaiDetailVideoActivity.FROM_TYPE_QUANZI_DONGTAI
            }
            "好友动态" -> {
                DongTaiDetailVideoActivity.FROM_TYPE_QUANZI_HAOYOU_DONGTAI
            }
            else -> {
                mFromType
            }
        }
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
        // Only the loading view is shown here; the first request waits for onResume or choosed.
        showStateView(TYPE_LOADING, false)
        initRecyclerView()

        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //设置recyclerview的item的显示样式
    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                StaggeredGridLayoutManager(
                    /* spanCount = */2,
                    /* orientation = */StaggeredGridLayoutManager.VERTICAL
                )


        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_to_login).setOnClickListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).let {
            it.setOnRefreshLoadMoreListener(this)
        }
        // Tapping the state view reloads from page 1, but not while the loading state is already
        // showing, so repeated taps don't stack requests.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            val intent = Intent()
            // videoNum == 1 opens the video detail screen; any other value opens the plain detail
            // screen.
            if (mAdapter!!.data[position].videoNum == 1) {
                intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            } else {
                intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
            }
            intent.putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable?)
            // Tells the detail screen which tab the post came from, as set in initArgs.
            intent.putExtra("fromType", mFromType)
            startActivity(intent)
        }
        mAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            // Only the avatar child view is handled; it opens the author's home page.
            when (view.id) {
                R.id.civ_head -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), UserHomeActivityV2::class.java)
                    intent.putExtra("selfMediaInfoMeta", mAdapter!!.data[position].selfMediaInfoMeta as Parcelable?)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * Public so that login events and the retry tap can restart from the first page.
     */
    fun onRefresh() {
        mPageIndex = 1
        getAllTieZiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * The page number is raised before the request; the callbacks or the login check undo it when
     * that page can't be shown.
     */
    private fun onLoadMore() {
        mPageIndex++
        getAllTieZiList()
    }


    /**
     * Makes the first automatic load happen once, from whichever of onResume or choosed runs
     * first. onResume loads only if the tab has already been chosen.
     */
    private var isFirstLoadingData: Boolean = true
    override fun onResume() {
        super.onResume()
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


    companion object {
        /**
         * A null title is stored as null, and initArgs then falls back to "最新动态".
         */
        fun newInstance(title: String? = null): QuanZiDongTaiFragment {
            val quanZiDongTaiFragment = QuanZiDongTaiFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            quanZiDongTaiFragment.arguments = bundle
            return quanZiDongTaiFragment
        }
    }

    /**
     * Keeps praise counts in step with ArticleItem events. Each post whose id matches takes
     * supportCount as its praiseCount, and that row is re-bound; the loop does not stop at the
     * first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        if (activity == null || requireActivity().isFinishing) return
        if (mAdapter != null && mAdapter!!.data != null) {
            for (i in mAdapter!!.data.withIndex()) {
                val bean = i.value
                if (bean.id == data.id) {
                    bean.praiseCount = data.supportCount
                    if (mAdapter != null) {
                        mAdapter!!.setData(i.index, bean)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity == null || requireActivity().isFinishing || view == null) return
        // Reloads on any login event while logged in, and on a logout event, so the friends tab
        // switches between the list and the login prompt.
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
            //如果是登陆 或者推出登陆 刷新页面
            onRefresh()
        }
    }

    /**
     * Builds the request from the current title, login state and mPageIndex, then fetches one page
     * asynchronously; all UI changes happen in the callback.
     */
    fun getAllTieZiList() {
        val userInfo = UserInfo.getUserInfo(
            requireContext()
        )


        val `object` = JSONObject()
        // The latest tab adds no filter; the friends tab adds followFlag=1 only for a logged-in
        // user.
        when (title) {
            "最新动态" -> {
            }

            "好友动态" -> {
                if (userInfo.isLogin) {
                    `object`.put("followFlag", 1)
                } else {
                    // Without a login no request is sent. The pending refresh or load-more
                    // animation is ended, a load-more's page increment is undone, and the login
                    // prompt replaces the list.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        mPageIndex--
                    }
                    closeStateView()
                    //显示未登录布局
                    requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility =
                            View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                    return
                }
            }
        }
        // After a login, the list is restored in place of the prompt before fetching.
        if (requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }
        // JSONObject.put declares JSONException; a failure is only printed and the request still
        // goes out with whatever fields were set.
        try {
            if (userInfo.isLogin) {
                `object`.put("userId", userInfo.userid)
            }
            `object`.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            `object`.put("orderField", "publishDate")
            `object`.put("orderDirection", "desc")
            `object`.put("pageNumber", mPageIndex)
            `object`.put("pageSize", PAGE_SIZE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val body =
                RequestBody.create(
                    MediaType.parse("application/json; charset=UTF-8"),
                    `object`.toString()
                )
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllTieZiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<TieZiBean>?> {
                override fun onResponse(
                    call: Call<BaseDataListBean<TieZiBean>?>,
                    response: Response<BaseDataListBean<TieZiBean>?>
                ) {
                    // The fragment may have left its activity before the reply arrives; touching
                    // views then would throw.
                    if (activity == null || requireActivity().isFinishing || view == null) return

                    val body1 = response.body()

                    // On page 1 old items are dropped even when the body is missing or
                    // unsuccessful, so a bad first-page reply leaves an empty list and the
                    // no-content view.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        mDataList.clear()
                        if (mAdapter != null) {
                            mAdapter!!.replaceData(mDataList)
                        }
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    // Stays false for a missing or unsuccessful body, so the footer switches to
                    // "no more data".
                    var isHasNextPage = false
                    if (body1 != null && body1.isSuccess && body1.data != null) {
                        isHasNextPage = (body1.data as BaseDataListBean.DataDTO).isHasNextPage
                        if ((body1.data as BaseDataListBean.DataDTO).pageRecords != null && (body1.data as BaseDataListBean.DataDTO).pageRecords.size > 0) {
                            //有数据
                            if (mAdapter != null) {
                                mAdapter!!.addData((body1.data as BaseDataListBean.DataDTO).pageRecords)
                            }
                        }
                    }
                    // The state view is chosen only for page 1; an empty later page just leaves
                    // the existing items.
                    if (mPageIndex == 1) {
                        if (mAdapter != null && mAdapter!!.data != null && (mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size != 0)) {
                            closeStateView()
                        } else {
                            showStateView(TYPE_NO_CONTENT, false)
                        }
                    }
                    // With more pages, load-more is re-enabled. Otherwise the footer is marked
                    // no-more-data and follows the content.
                    if (isHasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableFooterFollowWhenNoMoreData(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<TieZiBean>?>, t: Throwable) {
                    if (activity == null || requireActivity().isFinishing || view == null) return
                    // A first-page failure shows the network-error view only if nothing is
                    // displayed; existing items are kept otherwise.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        if (mAdapter == null || mAdapter!!.data == null || mAdapter!!.data.size == 0) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            t.printStackTrace()
                        } else if (mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size != 0) {
                            closeStateView()
                        } else {
                            showStateView(TYPE_NO_CONTENT, false)
                        }
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // Undoes the increment from onLoadMore so the same page is requested on
                        // the next attempt.
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        when (v?.id) {
            // The login prompt's button starts the login flow.
            R.id.tv_to_login -> {
                LoginUtils.invokeLogin(requireContext())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
