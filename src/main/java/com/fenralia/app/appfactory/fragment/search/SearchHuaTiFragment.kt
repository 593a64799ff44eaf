/*
 * Shows a paged list of topic search results for a keyword and lets the user open a topic or
 * toggle following it. Loading always goes through onRefresh or onLoadMore, which set mPageIndex
 * and call getHuaTiList; its callback fills mDataList through the adapter and drives the state
 * view and the refresh footer. The first load waits until the page has been chosen and resumed,
 * with isFirstLoadingData making sure it happens once, while keyword updates and login events
 * reload page one. Follow toggles post on the "SPIDER_HUATI_ATTENTION" channel, which this
 * fragment also observes to update matching rows; both bus subscriptions start in initOther and
 * end in onDestroy.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.adapter.SearchHuaTiAdapter
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit.SpiderHuaTiAttention
import com.fenralia.app.quanzi.HuaTiTypeActivity
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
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
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 话题搜索结果页面  [SearchHuaTiFragment]
 */
class SearchHuaTiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch,
    Observer<SpiderHuaTiAttention> {

    /**
     * 关键字
     */
    private var keyWord: String? = null

    /**
     * 页面类型
     */
    private var type: String? = null

    /**
     * Created in initRecyclerView, so it is null until initOther runs; callers use safe calls for
     * that reason.
     */
    private var mAdapter: SearchHuaTiAdapter? = null

    /**
     * Backing list handed to the adapter; page-one responses clear it before new records are
     * added.
     */
    private val mDataList: MutableList<HuaTiBean> = mutableListOf()

    /**
     * 列表页码
     */
    private var mPageIndex = 1

    /**
     * Sent as pageSize with every list request.
     */
    private var PAGE_SIZE = 10

    /**
     * 关注话题操作时对应的position
     */
    private var mFollowPosition = -1

    /**
     * 是否第一次加载数据
     */
    private var isFirstLoadingData = true

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_huati
    }

    /**
     * Reads the same "type" and "keyWord" keys that newInstance writes into the arguments.
     */
    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        // loadingView is the view that initListener later makes tappable for retrying a failed
        // load.
        loadingView = view?.findViewById(R.id.mLoadingView)
        initStateView()
    }


    override fun initOther() {
        super.initOther()
        //监听话题关注
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderHuaTiAttention::class.java).observe(this, this)
        //监听登录状态，在 onDestroy 注销
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check matters because EventBus throws if the same subscriber
            // registers twice.
            EventBus.getDefault().register(this)
        }
        // Starts in the loading state; getHuaTiList's callbacks later close it or switch it to an
        // empty or error state.
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView() {
        // The adapter is built on mDataList, so clearing that list and calling replaceData empties
        // the visible rows.
        mAdapter = SearchHuaTiAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.clayout_huati_info -> {
                    //页面跳转
                    val intent = Intent()
                    intent.setClass(requireContext(), HuaTiTypeActivity::class.java)
                    intent.putExtra("huaTiBean", mAdapter!!.data[position])
                    startActivity(intent)
                }
                R.id.layout_guanzhu -> {
                    mFollowPosition = position
                    // Sends the inverse of the row's current flag, so tapping an already followed
                    // topic asks to unfollow it.
                    followHuaTi(mAdapter!!.data[position].id, !(mAdapter!!.data[position].isFllowed))
                }
            }
        }

        // A retry tap only reloads when the view is not already loading, so repeated taps do not
        // start parallel first-page requests.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * 更新搜索关键字，刷新搜索结果
     */
    override fun updateKeyword(keyWord: String?) {
        // The keyword is always stored, but a reload runs only once attached; before that, the
        // first load from choosed or onResume picks up the stored keyword.
        this.keyWord = keyWord
        if (isAdded) {
            onRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Resetting to page one makes the callback finish the refresh and clear the old rows
        // instead of appending.
        mPageIndex = 1
        getHuaTiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // The index moves forward before the request; onFailure moves it back, so the next
        // load-more asks for the same page again.
        mPageIndex++
        getHuaTiList()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            // Loads only when the page is chosen; isFirstLoadingData is shared with choosed, so
            // whichever runs first does the single initial load.
            if (hadChoosed) {
                if (isFirstLoadingData) {
                    onRefresh()
                    isFirstLoadingData = false
                }
            }
        }
    }

    /**
     * Covers the case where the page is chosen after it is already resumed; the activity check
     * keeps requireContext in getHuaTiList from failing.
     */
    override fun choosed() {
        super.choosed()
        if (activity != null) {
            if (isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }

    companion object {
        /**
         * type defaults to null, and initArgs then reads null back for it.
         */
        fun newInstance(keyWord: String?, type: String? = null): SearchHuaTiFragment {
            val fragment = SearchHuaTiFragment()
            val bundle = Bundle()
            bundle.putString("keyWord", keyWord)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reloads page one after any event while logged in, but after logging out only for LoginOut
     * events, so the userId in the request matches the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null) {
            if (!requireActivity().isFinishing) {
                if (UserInfo.isLogin(requireContext())) {
                    onRefresh()
                } else {
                    if (loginEvent.type == LoginEvent.LoginOut) {
                        onRefresh()
                    }
                }
            }
        }
    }

    /**
     * 获取话题列表
     */
    fun getHuaTiList() {
        // With org.json, putting a null keyWord drops the key from the body instead of sending a
        // value.
        val jsonObject = JSONObject()
        jsonObject.put("keyWords", keyWord)
        jsonObject.put("pageNumber", mPageIndex)
        jsonObject.put("pageSize", PAGE_SIZE)
        jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        // The user id is part of the query, so results can differ per user; changeLoginStatus
        // reloads for that reason.
        jsonObject.put("userId", UserInfo.getUserInfo(requireContext()).userid)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString()
        )
        // The tenant id comes from string resources and is passed alongside the JSON body.
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getHuaTiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    // Replies can arrive after the screen is gone; these checks skip UI work then.
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            val huaTiListBean = response.body()
                            var isHasNextPage = false
                            // Page one clears the list before the new records arrive so results
                            // replace the old ones; later pages only finish the footer and append.
                            if (mPageIndex == 1) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                mDataList.clear()
                                mAdapter?.replaceData(mDataList)
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                            // isHasNextPage stays false for a null body, a failed flag or null
                            // data, so any bad reply ends paging.
                            if (huaTiListBean != null) {
                                if (huaTiListBean.isSuccess) {
                                    if (huaTiListBean.data != null) {
                                        isHasNextPage = huaTiListBean.data.isHasNextPage
                                        if (huaTiListBean.data.pageRecords != null && huaTiListBean.data.pageRecords.isNotEmpty()) {
                                            mAdapter?.addData(huaTiListBean.data.pageRecords)
                                        }
                                    }
                                }
                            }
                            // The empty state is decided only on page one: a first page with 0
                            // records shows TYPE_NO_CONTENT, while an empty page 3 keeps the rows
                            // already shown.
                            if (mPageIndex == 1) {
                                if (mAdapter?.data != null && mAdapter?.data?.isNotEmpty() == true) {
                                    closeStateView()
                                } else {
                                    //暂无内容
                                    showStateView(TYPE_NO_CONTENT, false)
                                }
                            }
                            // Load-more and the no-more-data flag are reset only when another page
                            // exists; otherwise the footer shows the end of the list.
                            if (isHasNextPage) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(true)
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .setNoMoreData(false)
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableFooterFollowWhenNoMoreData(true)
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .setNoMoreData(true)
                            }
                        }
                    }
                }

                // On page one the error state appears only when no rows are shown; otherwise the
                // old rows stay and the state view closes.
                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            if (mPageIndex == 1) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                if (mAdapter?.data == null || mAdapter?.data?.isEmpty() == true) {
                                    //网络错误
                                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                    t.printStackTrace()
                                } else {
                                    if (mAdapter?.data == null || mAdapter?.data?.isEmpty() == true) {
                                        // 没有数据
                                        showStateView(TYPE_NO_CONTENT, false)
                                    } else {
                                        closeStateView()
                                    }
                                }
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                // Example: load-more for page 3 fails, the index returns to 2, and
                                // the next load-more requests page 3 again.
                                if (mPageIndex > 1) {
                                    mPageIndex--
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends both subscriptions made in initOther so neither bus calls back into a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        //移除话题关注的消息监听
        LiveEventBus.get(
            "SPIDER_HUATI_ATTENTION",
            SpiderHuaTiAttention::class.java
        ).removeObserver(this)
    }

    /**
     * LiveEventBus
     * 话题关注状态变化监听
     */
    override fun onChanged(huaTiAttention: SpiderHuaTiAttention?) {
        // Also receives this fragment's own posts from followHuaTi, which is how a toggled row
        // gets redrawn.
        if (activity != null) {
            if (!requireActivity().isFinishing) {
                if (huaTiAttention != null) {
                    val huaTiBean = huaTiAttention.huaTiBean
                    huaTiBean?.let {
                        mAdapter?.data?.forEachIndexed { index, staff ->
                            if (huaTiBean.id != 0L && huaTiBean.id == staff.id) {
                                mAdapter?.setData(index, huaTiBean)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 关注/取消关注话题
     */
    fun followHuaTi(mHuaTiId: Long, isFollow: Boolean) {
        val userInfo = UserInfo.getUserInfo(requireContext())
        // Logged-out users are sent to login and no request is made.
        if (!userInfo.isLogin) {
            LoginUtils.invokeLogin(requireContext())
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("userId", userInfo.userid ?: "")
        val jsonArrayFollowIdList = JSONArray()
        // The topic id is sent as a string inside a one-element array.
        jsonArrayFollowIdList.put(mHuaTiId.toString())
        jsonObject.put("followIdList", jsonArrayFollowIdList)
        jsonObject.put("followType", "circle_topic")
        // Following sends deleted 1 and unfollowing sends 2; the reply handler applies the same
        // 1/2 mapping to followFlag.
        if (isFollow) {
            jsonObject.put("deleted", 1)
        } else {
            jsonObject.put("deleted", 2)
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .followHuaTi(requestBody, getString(com.fenralia.app.newsmodule.R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>, response: Response<BaseDataBean<String>>
                ) {
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            val followResult = response.body()
                            if (followResult != null) {
                                if (followResult.isSuccess) {
                                    if (isFollow) {
                                        // Only a successful follow shows a toast; a successful
                                        // unfollow updates the row silently.
                                        ToastUtil.showIconToast(requireContext(), "关注成功", R.drawable.dialog_success_guanzhu_icon)
                                    }
                                    // The row is looked up by the requested topic id when the
                                    // reply arrives.
                                    val item = mAdapter?.data?.firstOrNull { it.id == mHuaTiId }
                                    item?.let {
                                        // Posting the changed bean triggers onChanged here and in
                                        // other observers, which swap the row in with setData.
                                        it.followFlag = if (isFollow) 1 else 2
                                        LiveEventBus.get<Any>("SPIDER_HUATI_ATTENTION")
                                            .post(SpiderHuaTiAttention(item)) //发送话题关注变化通知
                                    }
                                } else if (context != null) {
                                    if (isFollow) {
                                        toast(
                                            context!!, followResult.message
                                                ?: getString(com.fenralia.app.newsmodule.R.string.attention_failed)
                                        )
                                    } else {
                                        toast(
                                            context!!, followResult.message
                                                ?: getString(com.fenralia.app.newsmodule.R.string.un_attention_failed)
                                        )
                                    }
                                }
                            } else {
                                // A null body is treated as a failure and shows the resource
                                // message, since there is no server message to use.
                                if (isFollow) {
                                    if (context != null) {
                                        toast(context!!, getString(com.fenralia.app.newsmodule.R.string.attention_failed))
                                    }
                                } else {
                                    if (context != null) {
                                        toast(context!!, getString(com.fenralia.app.newsmodule.R.string.un_attention_failed))
                                    }
                                }
                            }
                        }
                    }
                }

                // Transport failures show the same resource messages, chosen by the requested
                // direction.
                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            if (isFollow) {
                                if (context != null) {
                                    toast(context!!, getString(com.fenralia.app.newsmodule.R.string.attention_failed))
                                }
                            } else {
                                if (context != null) {
                                    toast(context!!, getString(com.fenralia.app.newsmodule.R.string.un_attention_failed))
                                }
                            }
                        }
                    }
                }
            })
    }

}
