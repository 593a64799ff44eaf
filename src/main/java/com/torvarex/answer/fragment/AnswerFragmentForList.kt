/*
 * Shows a searchable, paged list of questions and fills it from AnswerDataInvoker, which reports
 * back through onSuccess/onError and the concern callbacks on this fragment. The mutable page and
 * keyword fields describe the current request: searching and refreshing reset page to 1, load-more
 * increments it, and onError steps it back. onSuccess tags each entity with a layout type from its
 * hot reply, drops items the user has blocked, and then either replaces or appends the adapter
 * data. A two-value scroller flag, set by the scroll listener or from outside, decides whether
 * dispatchScroller jumps to the top or back to the saved position.
 */
package com.torvarex.answer.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.answer.activity.AnswerDetailActivity
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.QuestionSearchActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.adapter.AnswerAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.api.FuelTestHelper
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_answer_list_item.*

class AnswerFragmentForList : HqyNavFragment(), View.OnClickListener, AnswerDataInvoker.QuestionCallBack,
    AnswerDataInvoker.ConcernCallBack, IScrollerRangeChangeListener {
    private lateinit var answerAdapter: AnswerAdapter
    private lateinit var invoker: AnswerDataInvoker
    // Read from the arguments; when true, the screen shows a finish button instead of the ask
    // button, and skips the initial load.
    private var showCancel = false
    // One-based page of the current query; only the load-more path raises it, and only onError
    // lowers it again.
    private var page = 1
    private val perPage = 10
    private var keyword = ""
    // Adapter index of the last child-view click; onConcernSucess uses it to find which item to
    // update.
    private var clickPostion = -1
    private var answerIcon = ""
    override fun getLayoutResID(): Int {
        return R.layout.fragment_answer_list_item
    }

    // Reads the arguments and configures the header views; the adapter itself is built later, in
    // initOther.
    override fun initView() {
        FuelTestHelper.initFuel("")
        invoker = AnswerDataInvoker()

        loadingView = findViewById(R.id.mLoadingView)
        // The fragment must be created with an arguments bundle; the !! throws if there is none.
        val bundle = arguments!!
        showCancel = bundle.getBoolean("showCancel", false)
        // The icon string is stored in the bundle under the Intent.ACTION_ATTACH_DATA key; an
        // empty value keeps the layout's default button image.
        answerIcon = bundle.getString(Intent.ACTION_ATTACH_DATA, "")

        if (!TextUtils.isEmpty(answerIcon) && context != null) {

            // Both width and height come from dimen28, and icon_ask_normal is passed as the
            // fallback drawable.
            btn_ask_question.load(
                context!!.createNewUrl(
                    btn_ask_question.resources.getDimension(R.dimen.dimen28).toInt(),
                    btn_ask_question.resources.getDimension(R.dimen.dimen28).toInt(),
                    answerIcon
                ),
                resources.getDrawable(R.drawable.icon_ask_normal)
            )
        }
        if (showCancel) {
            text_finish.setVisibility(View.VISIBLE)
            btn_ask_question.setVisibility(View.GONE)
        } else {
            // With input type 0 the field is not typed into; a tap goes to onClick, which opens
            // QuestionSearchActivity.
            searchText.setOnClickListener(this)
            searchText.setInputType(0)
        }
        addListener()
    }

    private fun addListener() {
        // A search action or an Enter key starts a new query from page 1; any other action returns
        // false so the event continues.
        searchText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == 3 || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(searchText.text)) {
                    keyword = searchText.text.toString()
                } else {
                    keyword = ""
                }
                // The adapter gets the same keyword so it can show matches in the rows;
                // showKeyWord is set in initOther.
                answerAdapter.keyWord = keyword
                page = 1
                getdata(keyword)
                // The keyboard is hidden only after the request has been sent.
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                true
            } else false
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The offset is compared with the list's own height. For example, with a height of
                // 1500, an offset of 1800 sets flag 2, an offset of 600 sets flag 1, and an offset
                // of 0 always resets to flag 1.
                val scrollTop = recyclerView.computeVerticalScrollOffset()
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // flag 2: scrolled past one screen height, flag 1: within the first screen
                    if (scrollTop > recyclerView.measuredHeight && !hasScrollerFlag(2)) {
                        setScrollerFlag(2)
                    } else if (scrollTop < recyclerView.measuredHeight && scrollTop > 0 && !hasScrollerFlag(1)) {
                        setScrollerFlag(1)
                    }
                    else if(scrollTop ==0){
                        setScrollerFlag(1)
                    }
                }
            }
        })
    }

    // Lets another component push a flag directly, bypassing the offset checks in the scroll
    // listener.
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    // First visible item and its top pixel offset, saved by setScrollParams before a jump to the
    // top so that dispatchScroller can return there.
    private var lastSelectedPosition = 0

    protected var lastSelectedPositionOffset = 0
    // Flips between the two flags: under flag 1 it restores the saved position; under flag 2 it
    // saves the current position and scrolls to item 0. It reports true in both branches.
    override fun dispatchScroller() :Boolean{
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2)
            val ms = recyclerView.layoutManager
            if (ms is LinearLayoutManager) {
                val manager = ms as LinearLayoutManager
                manager.scrollToPositionWithOffset(lastSelectedPosition, lastSelectedPositionOffset)
            }
            return true
        } else if (hasScrollerFlag(2)) {
            setScrollerFlag(1)
            setScrollParams()
            recyclerView.scrollToPosition(0)
        }
        return true
    }

    // Takes position and offset from the first visible child; if that view cannot be found, the
    // earlier offset is kept.
    private fun setScrollParams() {
        val ms = recyclerView.layoutManager
        if (ms is LinearLayoutManager) {
            val manager = ms as LinearLayoutManager
            lastSelectedPosition = manager.findFirstVisibleItemPosition()
            val view = manager.findViewByPosition(lastSelectedPosition)
            if (view != null) {
                lastSelectedPositionOffset = view.top
            }
        }
    }

    // Builds the adapter on an empty list and wires the click, refresh and load-more handlers,
    // then starts the first request unless showCancel is set.
    override fun initOther() {
        val list: MutableList<AnswerEntity> = ArrayList<AnswerEntity>()
        btn_ask_question.setOnClickListener(this)
        text_finish.setOnClickListener(this)
        answerAdapter = AnswerAdapter(list)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        answerAdapter.showKeyWord = true
        answerAdapter.bindToRecyclerView(recyclerView)
        // The empty view is hidden in showCancel mode and made visible again when any response
        // arrives.
        answerAdapter.setEmptyView(R.layout.empty_new, recyclerView)
        // Only items with a hot reply open the detail screen; the interaction id, answer id and
        // title are passed as extras.
        answerAdapter.setOnItemClickListener { adapter, view, position ->
            val answerEntity = answerAdapter.data[position] as AnswerEntity
            if (answerEntity.hotInteractionreply != null) {
                val interactionId = answerEntity.id
                val answerId = answerEntity.hotInteractionreply.id
                val intent = Intent(requireContext(), AnswerDetailActivity::class.java)
                intent.putExtra("INTERACTION_ID", interactionId)
                intent.putExtra("ANSWER_ID", answerId)
                intent.putExtra("INTERACTION_TITLE", answerEntity.title)
                startActivityForResult(intent, 0)
            }
        }
        answerAdapter.setOnItemChildClickListener { adapter, view, i ->
            val answerEntity = adapter.getItem(i) as AnswerEntity
            // Stored before the when block so that a later concern callback refers to this row.
            clickPostion = i
            when (view.id) {
                R.id.text_title -> {
                    val intent = Intent(activity, AnswerListActivity::class.java)
                    intent.putExtra("interaction_id", answerEntity.id)
                    startActivityForResult(intent, 0)
                }

                R.id.image_option -> {
                    showSheetDialog(answerEntity)
                }

                // Toggling the concern needs a logged-in user; otherwise the login screen is
                // opened with request code 123.
                R.id.btn_focus_option -> {
                    val user = UserInfo.getUserInfo(activity)
                    if (!user.isLogin()) {
                        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        intent.setClassName(activity!!.applicationContext, ModuleReferenceConfig.LoginActivity)
                        startActivityForResult(intent, 123)
                    } else {
                        invoker.addConcern(answerEntity.id, user.userid, 2, this)
                    }
                }

                // Writing an answer also requires login, and then opens the editor with the
                // question id and title.
                R.id.btn_answer_question -> {
                    if (!UserInfo.getUserInfo(requireContext()).isLogin()) {
                        val toast = Toast.makeText(requireActivity(), "请先登录", Toast.LENGTH_SHORT)
                        toast.show()
                        val intent = Intent()
                        intent.setClassName(requireContext(), ModuleReferenceConfig.LoginActivity)
                        startActivityForResult(intent, 123)
                    } else {
                        val intent2 = Intent(activity, RichEditorActivity::class.java)
                        intent2.putExtra("interaction_id", answerEntity.id)
                        intent2.putExtra("questionTitle", answerEntity.title)
                        startActivity(intent2)
                    }
                }
            }
        }
        // Pull-to-refresh reloads page 1 with the current keyword, and the new data replaces the
        // list in onSuccess.
        refreshLayout.setOnRefreshListener { refreshlayout ->
            page = 1
            refreshLayout.autoRefresh()
            getdata(keyword)

        }
        // For example, if page 2 is shown, this requests page 3 and onSuccess appends the result;
        // if that request fails, onError sets page back to 2.
        refreshLayout.setOnLoadMoreListener { refreshlayout ->
            page++
            getdata(keyword)

        }
        if (!showCancel) {
            showStateView(TYPE_LOADING,  false)
            getdata(keyword)
        } else {
            answerAdapter.emptyView.setVisibility(View.GONE)
        }
    }

    // Offers two actions. The first stores the item id in the block list and removes the item at
    // once; later loads filter it out in onSuccess. The second opens a report dialog for the
    // item's author.
    private fun showSheetDialog(currentItem: AnswerEntity) {
        // bottom sheet

        val labels = arrayOf("不想看此条", "举报")
        val dialog = activity?.let {
            SimpleBottomSheetDialog(it, object : SimpleBottomSheetDialog.ItemClickListener {
                override fun itemClicked(index: Int, tagData: Any?) {
                    if (index == 0) {
                        // 屏蔽功能 ;
                        BlockUtils.addUserBlockItem(context, currentItem.id.toString())
                        // The item is removed by identity from the adapter's backing list, and
                        // then the whole list is redrawn.
                        answerAdapter.data.remove(currentItem)
                        answerAdapter.notifyDataSetChanged()
                    } else if (index == 1) {
                        // 举报 ;
                        BaoLiaoItemMoreHandler.showReportDialog(context, java.lang.String.valueOf(currentItem.userId), childFragmentManager)
                    }
                }
            }
            )
        }
        dialog!!.show(labels)
    }

    // Inverts the local isConcern flag of the clicked row without reloading, then picks the toast
    // text from the new value.
    override fun onConcernSucess() {
        (answerAdapter.data[clickPostion] as AnswerEntity).isConcern = !(answerAdapter.data[clickPostion] as AnswerEntity).isConcern
        answerAdapter.notifyDataSetChanged()
        if ((answerAdapter.data[clickPostion] as AnswerEntity).isConcern) {
            Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onConcernFailed() {}
    // Dispatches by comparing the view with each known widget; every click, matched or not, is
    // passed to SensorsDataAutoTrackHelper.
    override fun onClick(v: View) {
        if (v == btn_ask_question) {
            if (!UserInfo.getUserInfo(activity).isLogin()) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(activity!!, ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
            } else {
                startActivity(Intent(activity, RichEditorActivity::class.java))
            }
        } else if (v == text_finish) {
            activity?.finish()
        } else if (v == searchText) {
            startActivity(Intent(activity, QuestionSearchActivity::class.java))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun showCancel() {}
    // Sends the logged-in user's id with the query, or an empty id when nobody is logged in, so
    // the same call serves both cases.
    private fun getdata(keyword: String) {
        val user = UserInfo.getUserInfo(context)
        if (user.isLogin()) {
            invoker.getQuestionList(keyword, user.userid, page, perPage, this)
        } else {
            invoker.getQuestionList(keyword, "", page, perPage, this)
        }
    }

    override fun onSuccess(answerEntityResult: AnswerEntityResult?) {
        // 回复到达前已切到别的导航（视图已销毁）：不再更新
        if (view == null) return
        answerAdapter.emptyView.setVisibility(View.VISIBLE)
        closeStateView()
        // Both refresh and load-more indicators are stopped, whichever of them started the
        // request.
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
        // When the result or its data is null, the list is left unchanged; only the indicators and
        // the state view are reset.
        if (answerEntityResult != null && answerEntityResult.data != null) {
            for (answerEntity in answerEntityResult.data.meta) {
                // Layout type mapping: no hot reply gives 1, an img first material gives 3, video
                // gives 4, and any other material gives 2.
                if (answerEntity.hotInteractionreply == null) {
                    // 无内容状态 ;
                    answerEntity.type = 1
                } else {
                    val hotInteractionreply = answerEntity.hotInteractionreply
                    if (hotInteractionreply.firstMaterial == "img") {
                        answerEntity.type = 3
                    } else if (hotInteractionreply.firstMaterial == "video") {
                        answerEntity.type = 4
                    } else {
                        answerEntity.type = 2
                    }
                }
            }
            // 过滤下屏蔽数据 ;
            val userBlockedList = BlockUtils.getUserBlockedList(activity)
            // Blocked ids are stored as strings, so each entity id is converted to a string before
            // the lookup.
            val list = ArrayList<AnswerEntity>()
            for (answerEntity in answerEntityResult.data.meta) {
                if (!userBlockedList.contains(answerEntity.id.toString())) {
                    //no block ;
                    list.add(answerEntity)
                }
            }
            // Page 1 replaces the data, and an empty result shows the no-content state; later
            // pages append, even when the list is empty.
            if (page == 1) {
                answerAdapter.setNewData(list)
                if (list.size == 0) {
                    showStateView(TYPE_NO_CONTENT,  false)
                }
            } else {
                answerAdapter.addData(list)
            }
        }
    }

    // Shows the network state view and rolls back the page increment so that the next load-more
    // asks for the same page again.
    override fun onError() {
        if (view == null) return
        answerAdapter.emptyView.setVisibility(View.VISIBLE)
        closeStateView()
        showStateView(TYPE_NET_NOT_GIVE_FORCE,  false)
        if (page > 1) page--
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
    }

    // Result code 10011 from any started activity clears the keyword and reloads the first page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 10011) {
            page = 1
            keyword = ""
            answerAdapter.keyWord = keyword
            getdata("")
        }
    }
}
