/*
 * Shows one topic's posts in a two-column staggered grid and pages through them from a CMS
 * endpoint. There are two feeds: the latest posts, or, when the title matches the friends label,
 * only posts from followed users. Arguments from newInstance set the topic id and title, and
 * initArgs turns the title into the fromType passed on to detail screens. The first load waits
 * until the tab is chosen; after that, refresh and load-more both call getAllTieZiList, sharing
 * mPageIndex as the page cursor. EventBus events, registered in initOther and unregistered in
 * onDestroy, patch praise counts in place or trigger a refresh on login changes.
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

class HuaTiTypeDongTaiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Backing list given to the adapter at construction; every page-1 response clears it before
     * the new records are appended.
     */
    private val mDataList: MutableList<TieZiBean> = ArrayList()

    private var mAdapter: HuaTiDongtaiAdapter? = null

    /**
     * One-based page cursor: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and a failed load-more decrements it, so after a failure on page 3 the next load-more asks
     * for page 3 again.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    private var title: String? = null
    /**
     * Forwarded as the "fromType" extra to the detail activities; it keeps this default unless the
     * title equals the friends label.
     */
    private var mFromType = DongTaiDetailVideoActivity.FROM_TYPE_HUATI_DONGTAI //3-最新动态 4-好友动态
    private var mHuaTiId: Long = 0
    /**
     * Makes the automatic first refresh run once, whichever of choosed or onResume gets there
     * first.
     */
    private var isFirstLoadingData:Boolean = true

    override fun getLayoutResID(): Int {
        return R.layout.fragment_huati_type_dongtai
    }

    override fun initArgs() {
        super.initArgs()
        mHuaTiId = arguments?.getLong("huaTiId", 0) ?: 0
        // The default applies only when the key is absent; newInstance always stores a title, so
        // its default "" matches neither label, leaving mFromType at its default and sending no
        // topicId.
        title = arguments?.getString("title", getString(R.string.huati_type_tab_zuixindongtai))

        if (title == getString(R.string.huati_type_tab_zuixindongtai)) {
            mFromType = DongTaiDetailVideoActivity.FROM_TYPE_HUATI_DONGTAI
        }else if(title == getString(R.string.huati_type_tab_haoyoudongtai)){
            mFromType = DongTaiDetailVideoActivity.FROM_TYPE_HUATI_HAOYOU_DONGTAI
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
        // Loading state stays up until the first response; no request is sent here, because the
        // first load waits for choosed or onResume.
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
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_to_login).setOnClickListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        // Tapping the state view retries page 1 unless a load is already showing, so repeated taps
        // don't stack requests.
        loadingView.setOnClickListener(View.OnClickListener { v ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)

            var intent = Intent()
            // A post with videoNum equal to 1 opens the video detail screen; any other value opens
            // the generic one.
            if(mAdapter!!.data[position].videoNum == 1){
                intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            }else {
                intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
            }
            intent.putExtra("fromType", mFromType)
            intent.putExtra("topicId", mHuaTiId)
            intent.putExtra("tieZiBean", mAdapter!!.data[position])
            startActivity(intent)
        })
        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)

            if (view.id == R.id.civ_head) {
                var intent = Intent()
                intent.setClass(requireContext(), UserHomeActivityV2::class.java)
                // The cast picks the Parcelable overload of putExtra; only clicks on the avatar
                // child view start anything.
                intent.putExtra("selfMediaInfoMeta", mAdapter!!.data.get(position)!!.selfMediaInfoMeta as Parcelable?)
                startActivity(intent)
            }
        })
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Because the page is 1, the response handler clears existing items before adding the new
        // ones.
        mPageIndex = 1
        getAllTieZiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // Incremented before the request is sent; onFailure rolls it back when a load-more fails.
        mPageIndex++
        getAllTieZiList()
    }

    /***
     * 刷新控制
     */
    fun setEnableRefresh(enable: Boolean) {
        // requireActivity and requireView throw when the fragment is detached or has no view, so
        // the call is skipped then.
        if(activity != null && !requireActivity().isFinishing) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enable)
        }
    }


    override fun onResume() {
        super.onResume()
        // Covers the case where the tab was already chosen before the fragment resumed; choosed
        // covers the opposite order.
        if(isAdded && hadChoosed && isFirstLoadingData == true) {
            onRefresh()
            isFirstLoadingData = false
        }
    }

    /**
     * When the base class reports this tab as chosen, the first load runs once if an activity is
     * attached.
     */
    override fun choosed() {
        super.choosed()
        if (activity != null){
            if(isFirstLoadingData == true) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }

    /**
     * 帖子点赞数量变化更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        if(activity != null && !requireActivity().isFinishing) {
            
            // Matches posts by id after widening the article id to Long; each match gets the new
            // support count and is rebound through setData.
            mAdapter?.data?.forEachIndexed { index, tieZiBean ->
                if(tieZiBean.id == data.id.toLong()){
                    tieZiBean.praiseCount = data.supportCount
                    mAdapter?.setData(index,tieZiBean)
                }
            }
        }
    }

    /**
     * 登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if(activity != null && !requireActivity().isFinishing) {
            // Refreshes on any login event while the user is logged in, and on a logout event, so
            // the friends tab can switch between the list and the login prompt.
            if (UserInfo.isLogin(requireContext()) || loginEvent?.type == LoginEvent.LoginOut) {
                onRefresh()
            }
        }
    }

    fun getAllTieZiList() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        val params = JSONObject()


        // The latest feed sends only topicId, the friends feed also sends followFlag 1 and needs a
        // login, and any other title sends neither.
        if (title == getString(R.string.huati_type_tab_zuixindongtai)) { //最新动态
            params.put("topicId", mHuaTiId)

        } else if (title == getString(R.string.huati_type_tab_haoyoudongtai)) {

            // With no login the friends feed shows the login prompt, hides the list, ends the
            // pull-to-refresh and closes the state view, and no request is made.
            if (!userInfo.isLogin()) {
                requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                closeStateView()
                return
            }
            params.put("topicId", mHuaTiId)
            params.put("followFlag", 1)
        }
        // Brings the list back after a login when the prompt was showing earlier.
        if (requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }

        // A failed put is only printed; the body is still built from whatever fields were added
        // before the failure.
        try {
            if (userInfo.isLogin()) {
                params.put("userId", userInfo.userid)
            }
            params.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            params.put("orderField", "publishDate")
            params.put("orderDirection", "desc")
            params.put("pageNumber", mPageIndex)
            params.put("pageSize", PAGE_SIZE)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString())
        // Captures the page at send time, so the response handles the page it asked for even if
        // mPageIndex has moved since.
        val requestPage = mPageIndex
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getAllTieZiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<TieZiBean>> {
                override fun onResponse(call: Call<BaseDataListBean<TieZiBean>>, response: Response<BaseDataListBean<TieZiBean>>) {
                    if(activity != null) {
                        if(!activity!!.isFinishing) {
                            val listBean = response.body()
                            var isNextPage  = false
                            // Page 1 clears the items before the result is checked, so a failed or
                            // empty first page leaves the grid empty.
                            if (requestPage == 1) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                mDataList.clear()
                                mAdapter?.replaceData(mDataList)
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                            // Records are appended only from a successful body with non-empty
                            // pageRecords; otherwise isNextPage stays false and the footer shows
                            // no more data.
                            if (listBean != null && listBean.isSuccess()) {
                                if (listBean.data != null) {
                                    isNextPage = listBean.data!!.isHasNextPage()
                                    if (listBean.data!!.pageRecords != null && listBean.data!!.pageRecords.size > 0) {
                                        mAdapter?.addData(listBean.data!!.pageRecords)
                                    }
                                }
                            }
                            // The state view is decided only for page 1: closed when items exist,
                            // the no-content state when none were added.
                            if (requestPage == 1) {
                                if (mAdapter?.data != null) {
                                    val dataEmpty = mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size == 0
                                    if (dataEmpty == false) {
                                        closeStateView()
                                    } else {
                                        showStateView(TYPE_NO_CONTENT, false)
                                    }
                                } else {
                                    showStateView(TYPE_NO_CONTENT, false)
                                }
                            }

                            // hasNextPage turns the load-more footer on, or marks the list as
                            // having no more data.
                            if(isNextPage){
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                            }else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                            }
                        }
                    }
                }
                override fun onFailure(call: Call<BaseDataListBean<TieZiBean>>, t: Throwable) {
                    if(activity != null) {
                        if(!activity!!.isFinishing) {
                            // On a page-1 failure, items kept from an earlier load close the state
                            // view; with none, the network error state is shown.
                            if (mPageIndex == 1) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                if (mAdapter?.data != null) {
                                    val emp = mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size == 0
                                    if (emp == false) {
                                        if (mAdapter?.data != null) {
                                            val dataEmpty = mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size == 0
                                            if (dataEmpty == false) {
                                                closeStateView()
                                                return
                                            }
                                        }
                                        showStateView(TYPE_NO_CONTENT, false)
                                        return
                                    }
                                }
                                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                t.printStackTrace()
                            } else {
                                // A failed load-more ends the footer animation and steps the
                                // cursor back one page, never below 1.
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                if (mPageIndex > 1) {
                                    mPageIndex--
                                }
                            }
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Defaults give an empty title and topic id 0; the arguments are read back in initArgs.
         */
        fun newInstance(title: String? = "" , huaTiId:Long = 0): HuaTiTypeDongTaiFragment {
            val fragment = HuaTiTypeDongTaiFragment()
            val bundle = Bundle().apply {
                putString("title", title)
                putLong("huaTiId", huaTiId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        if (v?.id == R.id.tv_to_login) {
            // Starts the login flow; if a LoginEvent is posted afterwards, changeLoginStatus
            // refreshes the feed.
            LoginUtils.invokeLogin(requireContext())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
