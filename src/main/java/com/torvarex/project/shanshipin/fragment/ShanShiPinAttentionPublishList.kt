/*
 * Shows one of two layouts, chosen by login state. Logged-out users see a grid of recommended
 * accounts, loaded page by page through an OkHttp callback. Logged-in users see a horizontal strip
 * of followed accounts above a paged video feed loaded through an Rx stream. Each list has its own
 * backing list and page counter, and each response either replaces the list (isUpdate true) or
 * appends to it before notifying the adapter. initView wires both pull-to-refresh layouts,
 * onResume rebuilds the adapters and reloads the first pages on every resume, and onDestroyView
 * disposes pending video subscriptions.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity
import com.torvarex.project.shanshipin.listadpter.ShanShiPinFollowAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.google.gson.Gson
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils
import com.lanmelor.model.listitem.LanmeLorListItem
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.shanshipin_account_publishlist.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ShanShiPinAttentionPublishList : HqyNavFragment() {
    /**
     * Read in initView from the "id" fragment argument and sent as the first argument of every
     * video request.
     */
    private lateinit var id: String
    private lateinit var shanShiPinRecommendAdapter: ShanShiPinRecommendAdapter
    private lateinit var shanShiPinFollowAdapter: ShanShiPinFollowAdapter
    private lateinit var shanShiPinVideoAdapter: ShanShiPinVideoAdapter
    /**
     * Backing list of the recommend adapter, filled only by getRecommendList.
     */
    private val data = mutableListOf<PageRecords>()
    /**
     * Backing list of the follow strip, fully replaced on each successful getFollow.
     */
    private val followData = mutableListOf<PublicNumber>()
    private val videoData = mutableListOf<LanmeLorListItem>()
    /**
     * Holds every video subscription so onDestroyView can dispose them together.
     */
    private val videoDisposables = CompositeDisposable()

    /**
     * Next recommend page to request. It starts at 1, goes up by one after each page, and becomes
     * Int.MAX_VALUE when the server reports no next page.
     */
    private var pageNum = 1
    /**
     * Next video page to request. It becomes page + 1 after a non-empty page and Int.MAX_VALUE
     * after an empty one.
     */
    private var videoPageNum = 1
    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_account_publishlist
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so logging in or out elsewhere switches the visible layout
        // when the user returns.
        val isLogin = UserInfo.getUserInfo(context).isLogin
        if (isLogin) {
            llLogin.visibility = View.VISIBLE
            llLogout.visibility = View.GONE
            rvUserFollow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is made on every resume, but it shares the same followData list, so
            // old items show until getFollow replaces them.
            shanShiPinFollowAdapter = ShanShiPinFollowAdapter(context!!, followData)
            rvUserFollow.adapter = shanShiPinFollowAdapter

            rvVideo.layoutManager = LinearLayoutManager(context)
            shanShiPinVideoAdapter = ShanShiPinVideoAdapter(context!!, videoData)
            rvVideo.adapter = shanShiPinVideoAdapter

            getFollow()
            // Reloads the first video page with isUpdate set, so the visible list is replaced
            // rather than extended.
            videoPageNum = 1
            getVideo(videoPageNum, true)

        } else {
            llLogout.visibility = View.VISIBLE
            llLogin.visibility = View.GONE
            rvFollow.layoutManager = GridLayoutManager(context, 2)
            shanShiPinRecommendAdapter = ShanShiPinRecommendAdapter(context!!, data)
            rvFollow.adapter = shanShiPinRecommendAdapter
            // Resetting to page 1 with isUpdate true makes each resume replace the recommend grid
            // instead of appending to it.
            pageNum = 1
            getRecommendList(pageNum, true)
            tvGoAll.setOnClickListener {
                ShanShiPinAttentionMoreActivity.start(context!!)
            }
        }
    }

    /**
     * Sets up the loading view and the controller used by getFollow, then attaches refresh and
     * load-more listeners to both refresh layouts.
     */
    override fun initView() {
        id = getFragmentArguments()?.getString("id").toString()
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        lanmeLorDetailController = LanmeLorDetailController()

        //推荐列表
        xrlFollow.setEnableLoadMore(true)
        xrlFollow.setEnableAutoLoadMore(true)
        xrlFollow.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Int.MAX_VALUE means the last response had no next page, so the footer is
                // switched to its no-more-data state.
                if (pageNum == Int.MAX_VALUE) {
                    xrlFollow.setNoMoreData(true)
                }
                getRecommendList(pageNum, false)
                // Called right after starting the request, without waiting for its asynchronous
                // reply.
                xrlFollow.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                getRecommendList(pageNum, true)
                xrlFollow.finishRefresh()
            }
        })

        //视频列表
        xslVideo.setEnableLoadMore(true)
        xslVideo.setEnableAutoLoadMore(true)
        xslVideo.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (videoPageNum == Int.MAX_VALUE) {
                    xslVideo.setNoMoreData(true)
                }
                getVideo(videoPageNum, false)
                xslVideo.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                videoPageNum = 1
                getVideo(videoPageNum, true)
                xslVideo.finishRefresh()
            }
        })

        tvAllFollow.setOnClickListener {
            ShanShiPinAttentionMoreActivity.start(context!!)
        }



    }

    /**
     * Requests ten records per page. Every exit path hides the loading state, and all UI work is
     * posted with runOnUiThread; activity?. skips that work if the fragment is detached.
     */
    private fun getRecommendList(page: Int, isUpdate: Boolean) {
        DataInvokeUtil.guanzhuliebiao(
            page, 10, null, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity?.runOnUiThread { closeStateView() }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        activity?.runOnUiThread { closeStateView() }
                        return
                    }
                    val gson = Gson()
                    // The body is parsed with Gson. A null model or null data only hides the
                    // loading state and leaves the list unchanged.
                    val recommendModel = gson.fromJson(
                        response.body()!!.string(),
                        GuanZhuModel::class.java
                    ) as GuanZhuModel?
                    if (recommendModel == null || recommendModel.data == null) {
                        activity?.runOnUiThread { closeStateView() }
                        return
                    }
                    activity?.runOnUiThread {
                    closeStateView()
                    // Example: on refresh with page 1 and hasNextPage true, data is cleared, page
                    // 1 is added and pageNum becomes 2. The next load-more then asks for page 2
                    // and appends.
                    if (isUpdate) {
                        data.clear()
                    }
                    if (recommendModel.data.hasNextPage) {
                        pageNum++
                    } else {
                        pageNum = Integer.MAX_VALUE
                    }

                    data.addAll(recommendModel.data.pageRecords)
                    shanShiPinRecommendAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Passes the stored CMS access token and the fixed arguments 1 and 1. Only onRefreshSuccess
     * changes followData; every other callback just hides the loading state.
     */
    private fun getFollow() {
        lanmeLorDetailController.getMyAttentionPublicNumberList(
            UserInfo.getUserInfo(context).cmsAccessToken,
            1,
            1,
            object : IGetSpecialNumberTypeCallback<PublicNumberList> {
                override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                    closeStateView()
                    val data = result!!.data
                    // Unchecked cast of the result's meta field to the list type the adapter
                    // expects.
                    val meta = data.meta as List<PublicNumber>
                    followData.clear()
                    followData.addAll(meta)
                    shanShiPinFollowAdapter.notifyDataSetChanged()
                }

                override fun onRefreshFailed(tagObj: Any) {
                    closeStateView()
                }

                override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                    closeStateView()
                }

                override fun onLoadMoreFailed(tagObj: Any) {
                    closeStateView()
                }

            })
    }  private fun getVideo(page: Int, isUpdate: Boolean) {
        // The attention-list call goes through handleAttentionList and then schedulersTransformer
        // before subscribing. Like the recommend list, it uses ten items per page.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(
            id, page, 10, UserInfo.getUserInfo(context).cmsAccessToken).compose(
            LanmeLorRxUtils.handleAttentionList())
            .compose(RxUtils.schedulersTransformer()).subscribe(object :
                Observer<LanmeLorAttentionListResult> {
                override fun onComplete() {
                    closeStateView()
                }

                // Registered here so onDestroyView can cancel the request once the view is gone.
                override fun onSubscribe(d: Disposable) {
                    videoDisposables.add(d)
                }

                override fun onNext(videoListResult: LanmeLorAttentionListResult) {
                    if (isUpdate) {
                        videoData.clear()
                    }
                    videoData.addAll(videoListResult.lanmeLorListItemList)
                    // next load-more request asks for the following page
                    if (videoListResult.lanmeLorListItemList.isNullOrEmpty()) {
                        videoPageNum = Int.MAX_VALUE
                    } else {
                        videoPageNum = page + 1
                    }
                    shanShiPinVideoAdapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    closeStateView()
                }
            })
    }
    override fun onDestroyView() {
        // clear disposes the pending video subscriptions but keeps the container usable for
        // subscriptions made after the view is recreated.
        videoDisposables.clear()
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }
}
