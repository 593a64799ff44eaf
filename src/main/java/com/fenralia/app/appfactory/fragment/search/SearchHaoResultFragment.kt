/*
 * Shows paged search results of public accounts for one keyword and lets the user follow or
 * unfollow each account. initView sets up the list and refresh layout, shows the loading state,
 * and then requests page 1. getData sends the keyword, page and page size to a SearchDataInvoker,
 * with this fragment as the callback. The response arrives in the onRefresh or onLoadMore methods,
 * which replace or extend the adapter's list. pageIndex is shared by the refresh and load-more
 * paths and is rolled back when loading more fails.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.lanmelor.activity.XSubscribeMoreActivity
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.SearchPublicNumber

import de.hdodenhof.circleimageview.CircleImageView

class SearchHaoResultFragment : BaseFragment(), ISearch,
    DataInvokeCallBack<SearchMsgReciver?>,IGetSpecialNumberTypeCallback<SearchPublicNumber?>{
    /**
     * Set by getInstance before the view exists. While it is null, getData sends no request, so
     * the loading state stays on screen.
     */
    private var keyWord: String? = null

    companion object{
        fun getInstance(keyWord: String): SearchHaoResultFragment {
            return SearchHaoResultFragment().apply {
                this.keyWord = keyWord;
            }
        }
    }

    /**
     * Starts the search over at page 1 with the new keyword. The existing invoker and adapter are
     * reused.
     */
    override fun updateKeyword(keyWord: String) {
        SearchHaoResultFragment()
        this.keyWord = keyWord
        pageIndex = 1;
        getData(keyWord)
    }

    override fun getLayoutResID(): Int {
        return R . layout . fragment_search_result;
    }
    override fun initView() {
        loadingView=findViewById(R.id.mLoadingView);
        recyclerView=findViewById(R.id.recyclerView) as RecyclerView
        initRecycler()
        initRefresh()
        // Stays visible until onRefreshSuccess closes it or onRefreshFailed replaces it with the
        // network state.
        showStateView(TYPE_LOADING, false)
        getData(keyWord)
    }

    /**
     * 获取数据
     */
    private fun getData(keyWord: String?) {
        var userInfo = UserInfo.getUserInfo(activity)
        // The invoker is created once with the user's mobile number and reused for every page and
        // keyword, until onDestroy calls destory on it.
        if (searchDataInvoker == null) {
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(getContext()).mobile);
        }
        if (keyWord != null) {
            searchDataInvoker?.getPublicNumber(userInfo.token, pageIndex, perPage,keyWord,this);
        }
    }
    /**
     * Page numbers start at 1. Load-more increments this before requesting, and onLoadMoreFailed
     * decrements it again. For example, if the request for page 2 fails, the value drops back to
     * 1, so the next load-more asks for page 2 again.
     */
    private var pageIndex = 1;
    private val perPage = 10;
    private fun initRefresh() {
        // Pull-to-refresh is switched off here. The listener below still resets to page 1 if
        // refresh is enabled on this layout.
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getData(keyWord)
        }
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageIndex++
            getData(keyWord)
        }
    }

    private lateinit var recyclerView:RecyclerView;
    private lateinit var searchResultAdapter: HaoAdapter
    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchResultAdapter = HaoAdapter(R.layout.x_subscribe_more_item)
        searchResultAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchResultAdapter.bindToRecyclerView(recyclerView)
    }

    /**
     * Appends the new page to the rows already shown. Both indicators are finished because the
     * same method serves either gesture. A null response still stops the spinners but leaves the
     * list unchanged.
     */
    override fun onLoadMoreSuccess(t: SearchPublicNumber?, obj: Any?) {
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if(t!=null){
            searchResultAdapter.data.addAll(t.data.meta);
            searchResultAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null response leaves the loading state showing. An empty page shows the no-content state
     * and keeps any rows already in the adapter. Otherwise the list is replaced by this page.
     */
    override fun onRefreshSuccess(t: SearchPublicNumber?, obj: Any?) {
        if(t!=null){
            closeStateView()
            if (t.data.meta.size == 0) {
                showStateView(TYPE_NO_CONTENT,false);
            } else {
                searchResultAdapter.data.clear()
                searchResultAdapter.data.addAll(t.data.meta);
                searchResultAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the network-error state and stops both indicators. pageIndex is not changed here.
     */
    override fun onRefreshFailed(obj: Any?) {
        showStateView(TYPE_NET_NOT_GIVE_FORCE,false);
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onLoadMoreFailed(obj: Any?) {
        pageIndex--
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    private var searchDataInvoker: SearchDataInvoker? = null
    override fun onDestroy() {
        super.onDestroy()
        searchDataInvoker?.destory();
    }

    /**
     * Binds each PublicNumber into one row, with an avatar, name, fan count, summary, a follow
     * button and a tap that opens the author's details.
     */
    class HaoAdapter(layoutResId: Int) :
        BaseQuickAdapter<PublicNumber, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: PublicNumber) {

            val headIcon: CircleImageView = helper.getView(R.id.image_my_subscribe_content_icon)
            val authorName: TextView = helper.getView(R.id.tv_my_subscribe_content_title)
            val fans: TextView = helper.getView(R.id.tv_fans)
            val summary: TextView = helper.getView(R.id.tv_summary)

            // A value of "0" or an empty value counts as having no avatar, so the default logo is
            // shown. Otherwise the URL is built for a square image of the dimen47 size.
            if (item.userImage != "0" && !TextUtils.isEmpty(item.userImage)) {
                headIcon.load(
                    headIcon.context.createNewUrl(
                        headIcon.resources.getDimension(R.dimen.dimen47).toInt(),
                        headIcon.resources.getDimension(R.dimen.dimen47).toInt(),
                        item.userImage
                    )
                )
            } else {
                headIcon.setImageResource(R.drawable.new_user_logo_login)
            }
            authorName.text = item.userName
            fans.text = "粉丝" + item.fansNumber_format

            summary.text = item.description

            val addAttentionImage = helper.getView<TextView>(R.id.image_is_attention)
            updateAttentionView(addAttentionImage, item.isFollowed)
            addAttentionImage.setOnClickListener {
                // Turning off clicks until SpiderKit reports success or failure stops repeated
                // taps from sending overlapping follow requests.
                addAttentionImage.isClickable = false
                SpiderKit.attention(fans.context, item.getSpiderId(), object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        addAttentionImage.isClickable = true
                        // The result is stored on the item, so the row shows the right state when
                        // it is rebound after scrolling.
                        item.isFollowed = attention
                        updateAttentionView(addAttentionImage, attention)
                    }

                    override fun onAttentionFail() {
                        addAttentionImage.isClickable = true
                    }
                })
                // The analytics event is sent only for logged-in users.
                var userInfo = UserInfo.getUserInfo(fans.context);
                if(userInfo.isLogin){
                    // 1 = follow, -1 = unfollow
                    var actionParam = if (!item.isFollowed) 1 else -1;
                    DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                        XSubscribeMoreActivity::class.java.name,
                        item.userId,
                        item.userNickName,
                        actionParam, userInfo.userid,
                        userInfo.nickname
                    );
                }

            }
            // Tapping the row opens the author's detail screen, with the item's userId passed as
            // author_id.
            helper.itemView.setOnClickListener {
                var intent= Intent(fans.context,MediaAuthorDetailActivity::class.java)
                intent.putExtra("author_id", item.userId)
                fans.context.startActivity(intent)
            }
        }

        /**
         * The selected state drives the button's styling, and the text shows whether the account
         * is followed.
         */
        fun updateAttentionView(view: TextView, attention: Boolean) {
            view.isSelected = attention
            if (attention) {
                view.text = "已关注"
            } else {
                view.text = "+ 关注"
            }
        }
    }

    /**
     * Results from getPublicNumber come back through the IGetSpecialNumberTypeCallback methods
     * above. This fragment does nothing with the SearchMsgReciver callbacks.
     */
    override fun fault(data: Any?) {
    }

    override fun success(data: SearchMsgReciver?) {
    }
}
