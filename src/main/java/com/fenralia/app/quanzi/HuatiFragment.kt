/*
 * Shows a paged, pull-to-refresh list of discussion topics whose query depends on the "title"
 * argument, optionally filtered by a keyword. The first load runs once, from onResume or choosed.
 * Later reloads come from pull-down, updateKeyword, login events or a tap on the loading view, and
 * each one resets mPageIndex to 1 before getHuaTiList posts a JSON query. The response fills or
 * extends mDataList, sets the empty or loaded state and the footer's no-more-data flag. A follow
 * or unfollow that succeeds is broadcast on the "SPIDER_HUATI_ATTENTION" channel, and onChanged
 * uses it to update matching rows.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.adapter.HuaTiAdapter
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
 * Acts as its own refresh/load-more listener, keyword sink, LiveEventBus observer and click
 * listener, so all of these callbacks share the same page index, list and adapter state.
 */
class HuatiFragment:HqyNavFragment(), OnRefreshLoadMoreListener, ISearchHuaTi, Observer<SpiderKit.SpiderHuaTiAttention>,
    View.OnClickListener {
    /**
     * Created in initRecyclerView on top of mDataList; the callbacks below read rows back through
     * its data rather than through mDataList.
     */
    private var mAdapter: HuaTiAdapter? = null
    private val mDataList = java.util.ArrayList<HuaTiBean>()
    /**
     * One-based page number sent as pageNumber. Load-more increments it before the request, and a
     * failed load-more decrements it, so the next pull asks for the same page again.
     */
    private var mPageIndex: Int = 1
    /**
     * Compared against exact literal strings in getHuaTiList and onChanged; any other value,
     * including the empty default, sends only the common fields.
     */
    private var title:String?=null
    private var keyWord:String?=null
    override fun getLayoutResID(): Int {
        return  R.layout.fragment_huati
    }
    /**
     * Sent as pageSize with every list request.
     */
    private var PAGE_SIZE = 10
    override fun initArgs() {
        super.initArgs()
        // Bundle.getString with a default also returns "" when newInstance stored an explicit
        // null, so the title here is never null when the argument is missing.
        title = arguments?.getString("title","")
        // Has no default, so it can be null; a null or empty keyword adds no keyWords field to the
        // request.
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        // initListener attaches a click handler to loadingView, so this assignment has to happen
        // before initOther runs.
        loadingView =  view?.findViewById<View>(R.id.mLoadingView)
        initStateView()
    }
    override fun initOther() {
        super.initOther()
        //监听登录状态与点赞数，在 onDestroy 注销
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Uses the fragment as lifecycle owner, so onChanged only receives posts while the
        // fragment's lifecycle is active; posts come from followHuaTi in this or any other
        // instance.
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .observe(this, this)
        // Shows the loading state before any request is sent; the response callbacks later replace
        // it with content, empty or network-error states.
        showStateView(TYPE_LOADING,false)
        initRecyclerView()
        initListener()
    }
    private fun initRecyclerView(){
        mAdapter = HuaTiAdapter(mDataList)
        view?.findViewById<RecyclerView>(R.id.recyclerview)!!.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(this.requireContext(), true))
        mAdapter?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.recyclerview))
    }
    private fun initListener(){
        view?.findViewById<TextView>(R.id.tv_to_login)!!.setOnClickListener(this)
        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener (this)
        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            ClickUtils.delayClickable(view)
            when (view.getId()) {
                R.id.cardView -> {
                    val intent =   Intent()
                    intent.setClass(requireContext(),HuaTiTypeActivity::class.java)
                    // Hands the tapped bean to HuaTiTypeActivity through the Intent, which depends
                    // on HuaTiBean being Parcelable.
                    intent.putExtra("huaTiBean",mAdapter!!.data[position] as Parcelable)
                    startActivity(intent)
                }
                R.id.iv_fllow -> {
                    mFollowPosition = position;
                    var mHuaTiId = (mAdapter?.data?.get(position) as HuaTiBean).id
                    // Asks for the opposite of the row's current state: a followed topic gets an
                    // unfollow request and an unfollowed one gets a follow request.
                    followHuaTi(mHuaTiId,!(mAdapter?.data?.get(position) as HuaTiBean).isFllowed())
                }
            }
        })
        // Tapping the state view works as a retry, but it is ignored while the loading state is
        // already showing, so repeated taps do not start parallel page-1 requests.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING,false);
                onRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
    /**
     * Stores the keyword even when the fragment is not attached, so the first load uses it; while
     * attached it reloads from page 1 at once.
     */
    override fun updateKeyword(keyWord:String?){
        this.keyWord = keyWord
        if(this.isAdded){
            onRefresh();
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
        // Example: after page 1 has loaded, pulling up requests page 2; if that call fails,
        // onFailure sets the index back to 1.
        mPageIndex++
        getHuaTiList()
    }
    /**
     * Makes sure the first load happens only once, whichever of onResume or choosed reaches it
     * first.
     */
    private  var isFirstLoadingData: Boolean = true

    override fun onResume() {
        super.onResume()
        // Loads on resume only after the base class has marked this tab as chosen, so tabs that
        // are never selected make no request.
        if (isAdded() && hadChoosed) {
            if (isFirstLoadingData) {
                onRefresh();
                isFirstLoadingData = false;
            }
        }
    }

    override fun choosed() {
        super.choosed()
        if(getActivity() != null){
            if (isFirstLoadingData) {
                onRefresh();
                isFirstLoadingData = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            // Reloads when the user is logged in after the event, or when the event is a logout;
            // any other event while logged out is ignored.
            if (UserInfo.isLogin(this.requireContext()) || loginEvent.type == LoginEvent.LoginOut)
                onRefresh();
        }
    }

    fun getHuaTiList(){
        var jsonObject = JSONObject()
        val userInfo = UserInfo.getUserInfo(this.requireContext())
        // The "最新话题" branch sorts by addTime descending, "推荐话题" asks for topFlag 1, and "我的关注"
        // asks for followed topics sorted by viewCount descending.
        when (title) {
            "最新话题" -> {
                try {
                    jsonObject.put("orderField", "addTime")
                    jsonObject.put("orderDirection", "desc")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "推荐话题" -> {
                try {
                    jsonObject.put("topFlag", 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "我的关注" -> {
                // Followed topics need a user, so when logged out the no-login panel replaces the
                // list, the refresh spinner is stopped and no request is sent.
                if (!userInfo.isLogin) {
                    view?.findViewById<LinearLayout>(R.id.layout_no_login_ui)!!.visibility = View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.recyclerview)!!.visibility = View.GONE
                    view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                    closeStateView()
                    return
                }
                try {
                    jsonObject.put("followFlag", 1)
                    jsonObject.put("orderField", "viewCount")
                    jsonObject.put("orderDirection", "desc")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Brings the list back after the no-login panel was shown earlier, for example after the
        // user logs in and a login event triggers a reload.
        if( view?.findViewById<LinearLayout>(R.id.layout_no_login_ui)!!.visibility == View.VISIBLE){
            view?.findViewById<LinearLayout>(R.id.layout_no_login_ui)!!.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.recyclerview)!!.visibility = View.VISIBLE
        }
        // The userId goes into every mode when logged in, not only into the followed-topics query.
        if(userInfo.isLogin) {
            jsonObject.put("userId",userInfo.userid)
        }
        if(!TextUtils.isEmpty(keyWord)){
            jsonObject.put("keyWords",keyWord)
        }
        jsonObject.put("pageNumber",mPageIndex)
        jsonObject.put("pageSize",PAGE_SIZE)
        jsonObject.put("cmsAppId",DataInvokeUtil.Cms_App_Id)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            jsonObject.toString()
        )
        // Retrofit's enqueue runs the request asynchronously and delivers these callbacks on the
        // Android main thread, so the UI can be updated directly inside them.
        SpiderCmsApi.getSpiderCmsApi(this.requireContext())
            .getHuaTiList(requestBody,getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    // The fragment may have lost its activity by the time the response arrives; in
                    // that case the result is dropped.
                    if (getActivity() == null || getActivity()?.isFinishing()== true) {
                        return
                    }
                    val body = response.body()
                    // A page-1 response clears the old rows before adding the new ones, so a
                    // refresh replaces the list instead of appending to it.
                    if (mPageIndex == 1) {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)
                    } else {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                    }

                    // Starts as false, so a null body, a failed result or missing data all mark
                    // the list as having no more pages.
                    var hasNextPage = false
                    if (body != null && body.isSuccess() == true && body.getData() != null) {
                        hasNextPage = body.getData()?.isHasNextPage == true
                        if (body.getData()?.pageRecords != null && body.getData()?.pageRecords?.size!! > 0) {
                            mAdapter?.addData(body.getData()?.pageRecords!!)
                        }
                    }

                    // The empty state is decided only on page 1; an empty later page keeps the
                    // rows already shown.
                    if (mPageIndex == 1) {
                        if (mAdapter != null && mAdapter?.getData() != null) {
                            val isEmpty = mAdapter != null && mAdapter?.getData() != null && mAdapter?.getData()?.size == 0
                            if (!isEmpty) {
                                closeStateView()
                            } else {
                                showStateView(TYPE_NO_CONTENT,false)
                            }
                        } else {
                            showStateView(TYPE_NO_CONTENT,false)
                        }
                    }

                    // Example: a page-2 response with hasNextPage false shows the footer's
                    // no-more-data state, and further pull-ups stop requesting.
                    if (hasNextPage) {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)
                    } else {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableFooterFollowWhenNoMoreData(true)
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(true)
                    }
                }
                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (getActivity() == null || getActivity()?.isFinishing()== true) {
                        return
                    }
                    // A failed refresh does not clear the list, so existing rows stay visible and
                    // only an empty list shows the network-error state.
                    if (mPageIndex == 1) {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()

                        if (mAdapter != null && mAdapter?.getData() != null) {
                            val isEmpty = mAdapter != null && mAdapter?.getData() != null && mAdapter?.getData()?.size == 0
                            if (!isEmpty) {
                                val isEmpty2 = mAdapter != null && mAdapter?.getData() != null && mAdapter?.getData()?.size == 0
                                if (!isEmpty2) {
                                    closeStateView()
                                } else {
                                    showStateView(TYPE_NO_CONTENT,false)
                                }
                            } else {
                                showStateView(TYPE_NET_NOT_GIVE_FORCE,false)
                                t.printStackTrace()
                            }
                        } else {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE,false)
                            t.printStackTrace()
                        }
                    } else {
                        // A failed load-more only stops the footer animation and moves the page
                        // index back, for example from 3 to 2.
                        view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }
    companion object{
        /**
         * Both arguments are optional; a null title makes the fragment use the generic query and a
         * null keyword sends no filter.
         */
        fun  newInstance(title:String?=null,keyWord:String?=null):HuatiFragment{
            val fragment = HuatiFragment()
            val bundle = Bundle()
            bundle.putString("title",title)
            bundle.putString("keyWord",keyWord)
            fragment.arguments = bundle
            return  fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions made in initOther are released here, so no further events reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .removeObserver(this)
    }

    /**
     * Replaces every row whose id equals the posted bean's id with the posted bean; an id of 0
     * never matches. Only the "我的关注" list also adds or removes rows to follow the new state.
     */
    override fun onChanged(it: SpiderKit.SpiderHuaTiAttention?) {
        if (getActivity() == null || getActivity()?.isFinishing()== true) {
            return
        }
        val huaTiBean = it?.huaTiBean
        if (huaTiBean != null) {
            var isItemExist = false
            val removeIndex: java.util.ArrayList<Int> = java.util.ArrayList()
            if(mAdapter!= null && mAdapter?.getData() != null){
                mAdapter?.getData()?.forEachIndexed { index, any ->
                    val element = any as HuaTiBean?
                    if (huaTiBean?.id !=0L && huaTiBean?.id == element?.id) {
                        // Only in the followed-topics list are matching rows recorded for removal,
                        // because an unfollowed topic must leave that list.
                        if ("我的关注" == title) {
                            removeIndex.add(index)
                            isItemExist = true
                        }
                        mAdapter?.setData(index, huaTiBean)
                    }
                }

            }

            if ("我的关注" == title) {
                if (isItemExist) {
                    if (!huaTiBean.isFllowed()) {
                        removeIndex.forEach {index ->
                            mAdapter?.remove(index)
                        }
                       // Removing the last followed topic switches the screen to the no-content
                       // state.
                       if(mAdapter == null || mAdapter?.getData() == null || mAdapter?.getData()?.size == 0){
                           showStateView(TYPE_NO_CONTENT,false)
                       }
                    }
                } else {
                    // A topic followed elsewhere that is not yet in this list is added at the top,
                    // and the empty state is closed.
                    if (huaTiBean.isFllowed()) {
                        mAdapter?.addData(0, huaTiBean)
                        closeStateView()
                    }
                }
            }
        }
    }
    private var mFollowPosition: Int = -1

    /**
     * @param mHuaTiId  话题id
     * @param isFollow  关注/取关
     */
    fun followHuaTi(mHuaTiId:Long, isFollow: Boolean) {
        // A logged-out user is sent to the login screen and no follow request is made.
        val userInfo = UserInfo.getUserInfo(this.requireContext())
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(this.requireContext())
            return
        }
        var jsonObject = JSONObject()
        jsonObject.put("userId", userInfo.userid ?:"")
        var jsonArray = JSONArray()
        // The topic id is sent as a string inside a one-element followIdList array.
        jsonArray.put("${mHuaTiId}")
        jsonObject.put("followIdList",jsonArray)
        jsonObject.put("followType","circle_topic")
        if (isFollow) { //关注
            jsonObject.put("deleted",1)
        } else { //取消关注
            jsonObject.put("deleted",2)
        }
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            jsonObject.toString()
        )

        SpiderCmsApi.getSpiderCmsApi(this.requireContext())
            .followHuaTi(requestBody,getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>,
                    response: Response<BaseDataBean<String>>
                ) {
                    if (getActivity() == null || getActivity()?.isFinishing()== true) {
                        return
                    }
                    val body = response.body()
                    if (body != null) {
                        if (body?.isSuccess() == true) {
                            if (isFollow) {
                                //关注成功
                                ToastUtil.showIconToast(this@HuatiFragment.requireContext(), "关注成功", R.drawable.dialog_success_guanzhu_icon)
                            }
                            // The row is looked up by the topic id sent in this request, so it
                            // matches even if the list changed before the response arrived.
                            // followFlag uses the same codes as "deleted" in the request:
                            // 1 means followed, 2 means not followed.
                            val bean = mAdapter?.getData()?.firstOrNull { it.id == mHuaTiId }
                            bean?.followFlag = if(isFollow) 1 else 2
                            // Posting also reaches this fragment's own onChanged, which redraws
                            // the matching rows with the updated bean.
                            bean?.let { // 发送关注/取关事件
                                LiveEventBus.get<Any>("SPIDER_HUATI_ATTENTION").post(SpiderKit.SpiderHuaTiAttention(it))
                            }
                        } else {
                            // Prefers the server's message for the toast and falls back to the
                            // follow or unfollow failure string when the message is null.
                            context?.let {
                                var tipStr = if (isFollow) body?.message ?: getString(R.string.attention_failed) else body?.message ?: getString(
                                    R.string.un_attention_failed
                                )
                                toast(it,tipStr)
                            }
                        }
                    } else {
                        // A response without a body is treated as a failure and shows the generic
                        // follow or unfollow error.
                        if (isFollow) {
                            context?.let { toast(it,getString(R.string.attention_failed)) }
                        } else {
                            context?.let { toast(it,getString(R.string.un_attention_failed)) }
                        }
                    }
                }
                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (getActivity() == null || getActivity()?.isFinishing()== true) {
                        return
                    }
                    // Network failures only show a toast; the row keeps its old follow state
                    // because nothing was changed before the request.
                    if (isFollow) {
                        context?.let { toast(it,getString(R.string.attention_failed)) }
                    } else {
                        context?.let { toast(it,getString(R.string.un_attention_failed)) }
                    }
                }
            })

    }

    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        when (v?.id) {
            // The login link on the no-login panel opens the login flow; a later login event then
            // reloads the list through changeLoginStatus.
            R.id.tv_to_login -> LoginUtils.invokeLogin(this.requireContext())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
