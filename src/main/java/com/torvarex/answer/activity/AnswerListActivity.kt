/*
 * Shows one question with its list of answers. A header view holds the question's title, body,
 * follow button and counts, and a paged RecyclerView below it holds the answers. AnswerDataInvoker
 * does every load and reports back through this activity's callbacks: onSuccess and onError for
 * answer pages, onDetailSuccess for the question, and onConcernSucess or onConcernFailed for
 * follow requests. The shared page counter drives paging. Refresh resets it to 1 so onSuccess
 * replaces the list, load-more raises it so onSuccess appends, and onError rolls a raised page
 * back. The question title and the AnswerEntity built from the detail are kept in fields and
 * reused by scrolling, navigation and the options sheet.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.answer.adapter.AnswerListAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerListEntity
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanmelor.view.CollapsedTextViewAppfac

/**
 * Implements the three AnswerDataInvoker callback interfaces itself, so each request passes this
 * and its result lands in one of the override methods below.
 */
class AnswerListActivity : BaseBackActivity(), View.OnClickListener, AnswerDataInvoker.AnswerCallBack, AnswerDataInvoker.ConcernCallBack,
        AnswerDataInvoker.QuestionDetailCallBack {
    /**
     * Question id read from the launching intent in initView; it is -1 when the extra is absent,
     * and that value is then sent as-is with every request.
     */
    var interaction_id = -1
    /**
     * Set only through setQuestionTitle from onDetailSuccess, so it is null until the detail
     * arrives and may be passed on as null by clicks made before then.
     */
    private var questionTitle: String? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private lateinit var headView: View //头布局
    private lateinit var replyCountTv: TextView//回答个数TV
    private lateinit var focusTv: TextView//关注 按钮TV
    private lateinit var adapter: AnswerListAdapter//列表适配器
    private lateinit var simpleDialog: SimpleDialog//弹出框
    /**
     * Answer page currently requested, starting at 1; refresh sets it to 1, load-more increments
     * it before the request, and onError decrements it when it is above 1.
     */
    private var page = 1
    /**
     * Page size sent with each answer list request.
     */
    private val perPage = 10
    private val invoker = AnswerDataInvoker()
    /**
     * Builds the header and wires its buttons and the navigation bar to onClick; the header must
     * exist before initRecycler runs, because initRecycler adds it to the adapter.
     */
    fun initView() {
        interaction_id = intent.getIntExtra("interaction_id", -1)
        // Inflated with a null parent so it can be attached later as the adapter header.
        headView = LayoutInflater.from(this).inflate(R.layout.answer_list_header, null)//初始化列表头布局
        headView.findViewById<ImageView>(R.id.image_option).visibility = View.GONE//隐藏头布局的更多按钮

        replyCountTv = headView.findViewById(R.id.text_reply_count)//初始化回答个数TV
        focusTv = headView.findViewById(R.id.text_focus_question)//初始化关注TV
        focusTv.setOnClickListener(this)
        headView.findViewById<TextView>(R.id.text_add_answer).setOnClickListener(this)
        simpleDialog = SimpleDialog(this)

        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)//初始化NavigationBar 返回
        findViewById<ImageView>(R.id.image_search).setOnClickListener(this)//初始化NavigationBar 搜索
        findViewById<ImageView>(R.id.image_option_activity).setOnClickListener(this)//初始化NavigationBar 更多
        initRecycler()
    }

    /**
     * Creates the adapter over an empty list and adds the header, wires scrolling, item clicks and
     * refresh/load-more, then shows the loading view and fires both initial requests.
     */
    private fun initRecycler() {
        val data = ArrayList<AnswerListEntity>()
        adapter = AnswerListAdapter(data)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.addHeaderView(headView)

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Top of the first visible child; below 0 means the list is scrolled past its
                // start. Example: with the header pushed 30px up, top is -30 and the toolbar shows
                // the question title; at rest top is 0 and the title is cleared. An empty list
                // counts as 0.
                val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                if (topRowVerticalPosition < 0)
                    findViewById<TextView>(R.id.text_title).text = questionTitle
                else
                    findViewById<TextView>(R.id.text_title).text = ""
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position from BaseQuickAdapter is used directly as an index into
                // adapter.data.
                val answerListEntity = adapter.data[position] as AnswerListEntity
                val questionId = answerListEntity.interactionId
                val answerId = answerListEntity.id
                val intent = Intent(this@AnswerListActivity, AnswerDetailActivity::class.java)
                intent.putExtra("INTERACTION_ID", questionId)
                intent.putExtra("ANSWER_ID", answerId)
                intent.putExtra("INTERACTION_TITLE", questionTitle)
                // Started for a result with request code 0; whatever result comes back is
                // forwarded by onActivityResult.
                startActivityForResult(intent, 0)

            }
        })
        // Pull-to-refresh restarts at page 1, which makes onSuccess replace the list instead of
        // appending to it.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getdata()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Incremented before the request. If the request fails, onError undoes the increment
            // so the next load-more asks for the same page. Example: page 3 fails, page drops back
            // to 2, and the next load-more requests 3 again.
            page++
            getdata()
        }
        //      获取数据
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.VISIBLE
        // The answer list and the question detail are requested independently, so either may come
        // back first.
        getdata()
        getQuestionDetail()
    }

    private fun getQuestionDetail() {
        val userInfo = UserInfo.getUserInfo(this)
        // A null id is sent when logged out; the isConcern flag in the reply is what sets the
        // follow button text.
        val userId = if (userInfo.isLogin) userInfo.userid else null
        invoker.getQuestionDetail(interaction_id, userId, this)
    }

    private fun getdata() {
        invoker.getAnswerList(interaction_id, page, perPage, this)
    }


    /**
     * Hides the loading view and ends both spinners, whichever one started the request. It then
     * tags each answer by firstMaterial: img gives replyType 2, video gives 3, and anything else,
     * null included, gives 1. Page 1 replaces the adapter data and later pages append.
     */
    override fun onSuccess(answerListEntityResult: AnswerListEntityResult?) {
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        answerListEntityResult?.let {
            if (it.data != null) {
                // Null entries in meta are skipped by the inner let but still stay in the list
                // handed to the adapter.
                it.data.meta?.forEach {
                    it?.let {
                        when (it.firstMaterial) {
                            "img" -> {
                                it.replyType = 2
                            }
                            "video" -> {
                                it.replyType = 3
                            }
                            else -> {
                                it.replyType = 1
                            }
                        }
                    }
                }
                // Reads page as it is when the response is handled, not as it was when the request
                // was sent.
                if (page == 1)
                    adapter.setNewData(it.data.meta)
                else
                    adapter.addData(it.data.meta)
            }
        }

    }

    //传值标题
    fun getQuestionTitle(): String? {
        return questionTitle
    }

    fun setQuestionTitle(title: String?) {
        questionTitle = title
    }

    /**
     * Rolls back a load-more increment so page again points at the last page loaded, and never
     * lowers page 1. It also stops the loading view and both spinners so the list can be pulled
     * again.
     */
    override fun onError() {
        if (page > 1)
            page--
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }


    override fun onClick(v: View) {
        // Matches the clicked view against lookups by id, so header buttons must be looked up in
        // headView and each button must keep its id.
        when (v) {
            findViewById<ImageView>(R.id.image_back) -> {//NavigationBar 返回按钮
                finish()
            }

            headView.findViewById<View>(R.id.text_focus_question) -> {//关注按钮
                val userInfo = UserInfo.getUserInfo(this)
                // When logged out, this opens the login screen with request code 123 and returns
                // early, so the tracking call is made here instead of at the end.
                if (!userInfo.isLogin) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                    startActivityForResult(intent, 123)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return
                }

                //展示等待对话框
                if (!simpleDialog.isShowing)
                    simpleDialog.show()
                // The waiting dialog is cancelled in onConcernSucess or onConcernFailed.
                invoker.addConcern(interaction_id, userInfo.userid, 2, this)

            }
            // Logged-out users are sent to login like the follow button. Logged-in users open
            // RichEditorActivity with the question id and a title that is still null if the detail
            // has not loaded.
            headView.findViewById<TextView>(R.id.text_add_answer) -> {//发布回答按钮
                val isLogin = UserInfo.getUserInfo(this).isLogin
                if (!isLogin) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                    startActivityForResult(intent, 123)
                } else {
                    val intent = Intent(this, RichEditorActivity::class.java)
                    intent.putExtra("interaction_id", interaction_id)
                    intent.putExtra("questionTitle", questionTitle)
                    startActivity(intent)

                }
            }
            findViewById<ImageView>(R.id.image_search) -> {
                val intent = Intent(this, QuestionSearchActivity::class.java)
                startActivity(intent)
            }
            // Opens the options sheet for the question held in answerEntity, which onDetailSuccess
            // sets.
            findViewById<ImageView>(R.id.image_option_activity) -> {
                showSheetDialog(answerEntity)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Option 0 adds the entity id to the block list through BlockUtils and sets result code 10011
     * for the caller. Option 1 opens a report dialog for the entity's userId.
     */
    private fun showSheetDialog(entity: AnswerEntity?) {
        val items = arrayOf("不想看此条", "举报")
        val baojiaMoreDialog = SimpleBottomSheetDialog(this, object : SimpleBottomSheetDialog.ItemClickListener {
            override fun itemClicked(itemPosition: Int, tagData: Any?) {
                when (itemPosition) {
                    0 -> {
                        BlockUtils.addUserBlockItem(applicationContext, entity!!.id.toString())
                        toast(this@AnswerListActivity, "内容已屏蔽显示")
                        setResult(10011)
                    }
                    1 -> {
                        BaoLiaoItemMoreHandler.showReportDialog(
                            applicationContext,
                            entity!!.userId.toString(),
                            supportFragmentManager
                        )
                    }
                }
            }
        })
        baojiaMoreDialog.show(items)
    }

    /**
     * Built in onDetailSuccess from the question's id and userId, so the options sheet can block
     * or report the question.
     */
    private var answerEntity: AnswerEntity? = null

    /**
     * 问题详情的回调
     */
    override fun onDetailSuccess(questionDetailEntity: QuestionDetailEntity?) {//问题详情


        // The header stays unchanged when the result, its data or the entity itself is null.
        questionDetailEntity?.result?.data?.let {
            if (it.isConcern)
                focusTv.text = "已关注"
            else
                focusTv.text = "关注问题"
            setQuestionTitle(it.title)
            headView.findViewById<TextView>(R.id.text_title_2).text = it.title
            headView.findViewById<CollapsedTextViewAppfac>(R.id.text_content).apply {
                setTipsColor(DefaultBgUtil.getTintColor(this@AnswerListActivity))
                // Shows the question body collapsed to two lines, with the tips text in the theme
                // tint color.
                setCollapsedLines(2)
                setText(it.textContent)
            }
            headView.findViewById<TextView>(R.id.text_like).text = it.concernNumber_format + " 人关注"
            headView.findViewById<TextView>(R.id.text_comment).text = it.hitCount_format + " 浏览"
            replyCountTv.text = "回答  " + it.replayNumber_format
            answerEntity = AnswerEntity()
            answerEntity?.id = it.id
            answerEntity?.userId = it.userId
        }
    }

    /**
     * Only cancels the waiting dialog if it is showing; the header keeps its layout defaults.
     */
    override fun onDetailError() {
        if (simpleDialog.isShowing)
            simpleDialog.cancel()
    }


    override fun onConcernSucess() {
        if (simpleDialog.isShowing)
            simpleDialog.cancel()
        // The button text is the only record of follow state, and a success flips it. Example:
        // 关注问题 before the request becomes 已关注 with a success toast, and the reverse shows the
        // unfollow toast.
        if (focusTv.text == "已关注") {
            focusTv.text = "关注问题"
            Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show()
        } else {
            focusTv.text = "已关注"
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onConcernFailed() {
        if (simpleDialog.isShowing)
            simpleDialog.cancel()
        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes every returned result code through as this activity's own result, whether it comes
     * from login (123), answer detail (0) or elsewhere. This replaces any earlier setResult such
     * as 10011.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode)
    }
}
