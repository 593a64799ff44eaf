/*
 * Shows a vertically paged list of video articles and plays them with one shared VideoView that is
 * moved into whichever page is selected. initViewPager loads the list from the launching intent,
 * and startPlay resolves the item's URL through TikTokUtils and PreloadManager before attaching
 * the player to that page's container. setVideoInfo then refreshes the title, likes, follow state,
 * read statistics and history for mCurPos. When the selection comes within two items of the list
 * end, the next page is requested through NewsListDataInvoker, and success removes duplicates,
 * applies limitVideoCount and appends the rest. mCurPos is the shared index read by page changes,
 * like results, sharing and spider status updates, and initVideoView must run before initViewPager
 * because the pager's posted startPlay uses mVideoView and mController.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.tencent.mm.opensdk.utils.Log

import java.io.Serializable

import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * Tiktok
 */
class TikTokActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>, ILikesNumUpdate, Observer<SpiderStatus> {
    /**
     * Id passed to getArticleListById when more pages are fetched; when it is null or empty,
     * onCreate turns haveMore off so no further pages are requested.
     */
    var navigateId: String? = null

    var newsDetailDataInvoker: NewsDetailInvoker? = null


    /**
     * Index of the last page requested; preloadNextPageData pre-increments it and fault decrements
     * it, so a failed request is retried with the same index.
     */
    var pageIndex = -1


    lateinit var mTiktokAdapter: TiktokAdapter
    /**
     * Items shown by the pager; it is given to TiktokAdapter at construction and grown in success,
     * followed by notifyDataSetChanged.
     */
    private val mVideoList: MutableList<ArticleItem> = ArrayList()

    var dataInvoker: NewsListDataInvoker? = null
    /**
     * Id of the item most recently shown by setVideoInfo.
     */
    var currentId = -1L



    /**
     * Page size sent with each list request; success also compares the remaining cap against it.
     */
    val pageSize = 15
    /**
     * Set from the server's more flag in success; while false, preloadNextPageData returns at
     * once.
     */
    var haveMore = true

    var newsLikePresenter: NewsLikePresenter? = null

    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier_2
    }

    private lateinit var mVideoView: VideoView

    /**
     * Reports that an item was viewed; both callbacks only log the result.
     */
    var readStatusInvoker= ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any?) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })

    /**
     * 初始化播放器
     */
    private fun initVideoView() {
        // Looping replays the current video until another page is selected.
        mVideoView = VideoView(this)
        mVideoView!!.setLooping(true)

        // Once the video size is known, the player is set to full width, wrap height and vertical
        // centering, replacing the 0 x 0 size startPlay gives it, so nothing shows at a wrong size
        // before then.
        mVideoView!!.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                mVideoView!!.layoutParams?.apply {
                    (this as FrameLayout.LayoutParams).apply {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.CENTER_VERTICAL
                        mVideoView!!.layoutParams = this
                    }
                }
            }
        }))
        mController = TikTokController(this)
        // Mirrors each progress tick into the seekbar, so its max is the duration and
        // onStopTrackingTouch can pass its progress straight to seekTo.
        mController!!.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                findViewById<SeekBar>(R.id.seekbar)?.max = duration
                findViewById<SeekBar>(R.id.seekbar)?.progress = position
            }
        }
        mVideoView!!.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", "" + playState)
                // Play states 3 and 7 run the controller's progress updates; any other state stops
                // them, which freezes the seekbar.
                if (3 == playState || 7 == playState) {
                    mController!!.startProgress()
                } else {
                    mController!!.stopProgress()
                }
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        // Idle shows the first-frame view of the page that last received a URL in
                        // startPlay.
                        thumb.isVisible = true
                    }
                    VideoView.STATE_PAUSED -> {
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_stop)
                    }
                    // Playing hides the first frame and shows the playing icon, which is cleared
                    // 100 ms later.
                    VideoView.STATE_PLAYING -> {
                        thumb.isVisible = false
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_playing)
                        val handler = Handler()
                        handler.postDelayed({
                            runOnUiThread {
                                // setImageResource(0) leaves the ImageView without an image.
                                findViewById<ImageView>(R.id.iv_isplay).setImageResource(0)
                            }
                        }, 100)
                    }
                }
            }
        })
        // The controller is attached after the listeners, so the first state changes already reach
        // them.
        mVideoView!!.setVideoController(mController!!)
    }

    /**
     * 初始化ViewPager2
     */
    private fun initViewPager() {
        mPreloadManager = PreloadManager.getInstance(this)
        // Keeps up to four pages on each side attached, so startPlay can find neighbouring holders
        // among the pager's children.
        findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 4
        // The intent list replaces anything already held; the key matches the one written by
        // startActivity below.
        intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)?.apply {
            mVideoList.clear()
            mVideoList.addAll(this)
        }

        // A nonzero limit counts items beyond the initial list: with limit 10 and 15 items from
        // the intent the cap becomes 25. Zero means no cap.
        if (limitVideoCount!=0)
        {
            limitVideoCount += mVideoList.size
        }
        mTiktokAdapter = TiktokAdapter(this,mVideoList)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = mTiktokAdapter
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER
        // Starts on the position read from the intent in onCreate.
        findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mCurPos //设置当前项
        // startPlay needs the pager's child views and their holders, which exist only after
        // layout.
        findViewById<VerticalViewPager>(R.id.mViewPager).post { //post确保startPlay调用时ViewPager已经初始化完成
            startPlay(mCurPos)
        }
        findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Direction of the last drag, passed to PreloadManager so preloading can follow the
            // scroll.
            private var mIsReverseScroll = false
            private var mCurItem = 0
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // mCurItem is the page when dragging began; a scroll callback for a lower position
                // marks the scroll as reversed.
                if (position == mCurItem) {
                    //No scroll
                    return
                }
                mIsReverseScroll = position < mCurItem
            }

            /**
             * 此方法是页面跳转完后得到调用
             */
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the page already playing does nothing; otherwise the player moves and
                // the info panel is rebuilt.
                if (position == mCurPos) return
                startPlay(position)
                mCurPos = position
                setVideoInfo()
                Log.e("YYYYYY","onPageSelected")

            }

            /**
             * 监听翻页状态的改变
             * 0空闲状态:没有滚动的时候
             * 1拖拽状态:正在被外部拖拽,一般为用户正在拖拽
             * 2滚动状态,是自动滚动
             */
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e("YYYYYY","onPageScrollStateChanged "+state)
                // Records the starting page at drag start for the direction check in
                // onPageScrolled.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                // Preloading runs only while the pager is idle and is paused while it is being
                // dragged or settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private fun startPlay(position: Int) {
        // Only attached children carry a holder in their tag, so the page with a matching
        // mPosition is searched for; if none matches, nothing starts.
        val count = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        for (i in 0 until count) {
            val itemView = findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            val viewHolder = itemView.tag as TiktokAdapter.ViewHolder
            val mPosition = viewHolder.mPosition
            if (mPosition == position) {
                val mPlayerContainer = viewHolder.mPlayerContainer
                // The previous video is stopped and detached before the asynchronous URL lookup,
                // so it does not keep playing while the new URL resolves.
                mVideoView!!.release()
                removeViewFormParent(mVideoView)
                val item = mVideoList[position]
                // optVideoInfo delivers the final URL through the callback, possibly after the
                // user has moved on.
                TikTokUtils.optVideoInfo(this, item, object : UrlCallBack {
                    override fun onFinalUrl(url: String) {
                        // A URL that arrives after the pager has left this position is dropped, so
                        // a stale video cannot start on the wrong page.
                        if (position != findViewById<VerticalViewPager>(R.id.mViewPager).currentItem) return
                        thumb = viewHolder.mThumb
                        // The URL passes through PreloadManager.getPlayUrl before it is set on the
                        // player.
                        val playUrl = mPreloadManager!!.getPlayUrl(url)
                        L.i("startPlay: position: $position  url: $playUrl")
                        // 设置视频的路径
                        mVideoView!!.setUrl(playUrl)
                        // The controller gets this page's own overlay view as a control component.
                        mController!!.addControlComponent(viewHolder.mTikTokView, true)
                        // Index 1 places the player above the container's first child and below
                        // any later ones.
                        // 快速翻页时前一页的回调可能已把播放器放进别的页面
                        removeViewFormParent(mVideoView)
                        mPlayerContainer.addView(mVideoView, 1)
                        // The player starts at 0 x 0 until onVideoSize in initVideoView sets its
                        // real layout.
                        mVideoView!!.layoutParams?.apply {
                            (this as FrameLayout.LayoutParams).apply {
                                width = 0
                                height = 0
                                gravity = Gravity.CENTER_VERTICAL
                                mVideoView!!.layoutParams = this
                            }
                        }
                        mVideoView!!.start()
                        // mCurPos is set here as well, because this callback can run for the start
                        // position before any page change.
                        mCurPos = position
                    }
                })
                break
            }
        }
    }

    /**
     * Detaches the view only when its parent is a FrameLayout; null views and other parents are
     * left alone.
     */
    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These extras match the keys written by startActivity; a missing position gives -1, and
        // then the setup guarded below is skipped.
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX,-1)
        mCurPos = intent.getIntExtra(Intent.EXTRA_UID,-1)
        limitVideoCount = intent.getIntExtra("limitVideoCount",0)


        val selected = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        val normal = ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!
        // The like image gets a SelectStateDrawable tinted with the app color; its selected state
        // is toggled later by the like flow.
        var selectStateDrawable = SelectStateDrawable(selected,normal, DefaultBgUtil.getTintColor(this))
        findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(selectStateDrawable)
        // The presenter reports results back to this activity through updateLikesSuccess and
        // updateLikesFault.
        newsLikePresenter = NewsLikePresenter(this, this)
        // initVideoView comes first because initViewPager posts startPlay, which uses the player
        // and controller.
        initVideoView()
        StatusBarUtil.setDarkMode(this)
        initViewPager()
        var backIconView = findViewById<View>(R.id.image_top_back)
        backIconView?.setOnClickListener {
            finish()
        }



        if (navigateId == null || navigateId!!.isEmpty()) {
            haveMore = false
        }


        findViewById<ImageView>(R.id.comment).setOnClickListener {
            // Nothing opens until setVideoInfo has set articleItem; the video pauses while the
            // dialog shows and resumes when it closes.
            if(articleItem!=null)
            {
                var commentDialogFragment = XCommentDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("data", articleItem)
                bundle.putBoolean("HIDE_COMMENT_ICO", true)
                // The type extra defaults to 1 when the launching intent has none.
                bundle.putInt("type", intent.getIntExtra("type", 1))
                commentDialogFragment.arguments = bundle
                commentDialogFragment.show(supportFragmentManager, "bottom")

                mVideoView.pause()
                commentDialogFragment.setOnFragmentCloseCallBack {
                    mVideoView.resume()
                }
            }
        }

        // A second way to comment: the field shows commentDialogFram for the current item, with
        // the same pause and resume.
        findViewById<LinearLayout>(R.id.letmesayRootContainer).let {

            var editView =   findViewById<TextView>(R.id.letmeSay)
            editView.setTextColor( Color.parseColor("#6F95F7"))

            editView.setBackgroundResource(((R.drawable.edtextbiankuang_transparent_audio)))
            it.setOnClickListener {
                commentDialogFram.articleItem = articleItem
                commentDialogFram.show(mRootView)
                mVideoView.pause()
                commentDialogFram.setOnDismissListener {
                    mVideoView.resume()
                }

            }
        }




        dataInvoker = NewsListDataInvoker(this)
        // Refreshes like and comment counts from the detail response. If it is for the displayed
        // item, the labels change, with a count of 0 or less showing "赞" and "0" comments showing
        // "评论"; otherwise only the matching list item's count changes, and setVideoInfo shows it
        // when that item is displayed.
        newsDetailDataInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                if (data != null) {
                    val articleItem1 = data.articleItem
                    if (articleItem1 != null) {
                        if (articleItem1.id == articleItem.id) {
                            articleItem.supportCount = articleItem1.supportCount
                            if (articleItem1.supportCount <= 0) {
                                findViewById<TextView>(R.id.likeCount)?.text = "赞"
                            } else {
                                findViewById<TextView>(R.id.likeCount)?.text = articleItem1.supportCount.toString()
                            }
                            findViewById<TextView>(R.id.commentCount).text = if ("0" == articleItem1.commentCount_format) "评论" else articleItem1.commentCount_format
                        } else {
                            for (item in mVideoList) {
                                if (item.id == articleItem1.id) {
                                    item.supportCount = articleItem1.supportCount
                                }
                            }
                        }
                    }
                }
            }

            override fun fault(data: Any?) {
            }
        })


        // Setup runs only for a position from 0 up to but not including the list size: with 5
        // items, position 5 skips it. A position above the size passes here, but setVideoInfo then
        // returns early.
        if (mCurPos >= 0 && mCurPos != mVideoList.size) {
            //查询第一个数据的精准内容
            setVideoInfo()

            //设置seekbar监听，拖拽功能
            findViewById<SeekBar>(R.id.seekbar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Reset to -1 on touch start, so a seek happens only if the thumb moved;
                // onStopTrackingTouch seeks only when progress is above 0, so a drag to 0 does not
                // seek.
                var progress = -1
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    progress = i
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    progress = -1
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (progress > 0) {
                        mVideoView.seekTo(progress.toLong())
                    }
                }
            })
            // Both share buttons open the same popup for mVideoList[mCurPos], read at click time
            // rather than at setup.
            findViewById<LinearLayout>(R.id.share)?.setOnClickListener {
                ShareGridPopUtils.show(this, mVideoList[mCurPos], CatalogItem(), true, false, window.decorView.rootView)
            }
            findViewById<ImageView>(R.id.topMore)?.setOnClickListener {
                ShareGridPopUtils.show(this, mVideoList[mCurPos], CatalogItem(), true, false, window.decorView.rootView)
            }

            onPageStart()

        }


    }
    /**
     * Cap on the list size used by success; 0 means uncapped, and initViewPager adds the initial
     * item count to any nonzero value.
     */
    var limitVideoCount=0


    private fun showSpiderInfo() {

        // Avatar and follow button are shown only for items with a spider_user, and the avatar
        // loads with a placeholder drawable.
        if (articleItem?.spider_user!=null) {
            findViewById<ImageView>(R.id.userIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.attention).visibility = View.VISIBLE

            ContextCompat.getDrawable(this@TikTokActivity, R.drawable.new_user_logo_login)?.let {
                load(findViewById(R.id.userIcon), articleItem!!.spider_user.userImage, it)
            }!!
        } else {
            findViewById<ImageView>(R.id.userIcon).visibility = View.GONE
            findViewById<ImageView>(R.id.attention).visibility = View.GONE
        }
    }

    private fun setAttention() {
        // The follow button starts from isFollowed; clicks go to SpiderKit, and later status
        // changes arrive through onChanged.
        findViewById<ImageView>(R.id.attention).isSelected = articleItem?.isFollowed ?: false
        findViewById<ImageView>(R.id.attention).setOnClickListener {
            SpiderKit.attention(this, articleItem?.spider_user?.userId, null, findViewById(R.id.attention))
        }
    }


    private fun preloadNextPageData() {
        if (!haveMore) {
            return
        }
        Log.w("XXQA", "预加载下一页数据")
        // Pre-increment: with pageIndex 2 the request is for page 3, and fault rolls it back to 2.
        val index = ++pageIndex
        dataInvoker?.getArticleListById(navigateId, index, pageSize)
    }


    var mCurPos = 0 // 当前播放视频的位置
    /**
     * Set in startPlay's URL callback; the play-state listener shows and hides it.
     */
    lateinit var thumb:View //每一个视频Item的第一帧
    private lateinit var mController:TikTokController
    private lateinit var mPreloadManager:PreloadManager


    /**
     * Rebuilds the info panel for mCurPos and starts the data requests tied to the newly shown
     * item.
     */
    public fun setVideoInfo() {

        if(mCurPos>=mVideoList.size)
        {
            return
        }
        // Follow-status updates for this item's user are delivered to onChanged.
        if (mVideoList[mCurPos].spider_user != null) {
            SpiderKit.observer(this, this, mVideoList[mCurPos].spider_user.userId)
        }

        // With 15 items, positions 13 and 14 request the next page.
        if (mCurPos >= mVideoList.size - 2 ) {
            preloadNextPageData()
        }

        // Clears progress from the previous video before the new one reports its duration.
        findViewById<SeekBar>(R.id.seekbar)?.max = 0
        findViewById<SeekBar>(R.id.seekbar)?.progress =0
        findViewById<TextView>(R.id.videoDuration)?.text = "00:00/00:00"

        val tiktok = mVideoList[mCurPos]

        findViewById<TextView>(R.id.titleText)?.text=tiktok.title
        findViewById<TextView>(R.id.summary)?.text=tiktok.summary



        readStatusInvoker.readStatistics(tiktok.id.toString(),1,0)

        // articleItem is the item the comment buttons, spider views and detail callback work on.
        articleItem=tiktok
        showSpiderInfo()
        setAttention()
        currentId=tiktok.id

        // The response arrives in the newsDetailDataInvoker callback in onCreate.
        newsDetailDataInvoker?.getArticleById(tiktok.id.toString(), "", "")

        NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke, findViewById<ImageView>(R.id.likeImage), findViewById<TextView>(R.id.likeCount), tiktok, this, 1)
        LikeRefreshUtils.getLikeStatus(this, tiktok.id, newsLikePresenter!!, 1, null, findViewById(R.id.likeImage))


        findViewById<TextView>(R.id.likeCount).visibility=View.VISIBLE
        // The list's own count is shown first; the detail response above may then replace it.
        if (tiktok.supportCount <= 0) {
            findViewById<TextView>(R.id.likeCount)?.text = "赞"
        } else {
            findViewById<TextView>(R.id.likeCount)?.text = tiktok.supportCount.toString()
        }



        // Records the shown item in the viewing history.
        NewsItemClickUtils.addHistory(this,articleItem)

    }

    override fun onPause() {
        super.onPause()
        // The player follows the activity lifecycle: it pauses on pause and resumes on resume.
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    override fun finish() {
        // Resources are released before the activity closes.
        release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If finish() was called, release already ran, so here it runs only when the activity is
        // destroyed without finishing.
        if (!isFinishing) {
            release()
        }
        // Stops delivery of the follow-status updates registered in setVideoInfo.
        SpiderKit.unObserver(this)
    }

    private fun release() {
        mVideoView.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
        if (commentDialogFram!=null)
        {
            commentDialogFram.destory()
        }
    }

    override fun success(data: ArticleListData?) {
        // A response with state false shows its message and changes nothing else; a null response
        // only sets haveMore to false.
        if (data != null && !data.state) {
            toast(this, data.message)
            return
        }
        haveMore = data?.more ?: false
        if (!haveMore) {
            Log.w("XXQA", "没有更多数据了")
        }
        val articleItems = data?.articleList
        if (articleItems != null) {
            // Items already in mVideoList, as judged by ArticleItem equality, are removed before
            // appending.
            val iterator = articleItems.iterator()
            while (iterator.hasNext()) {
                val articleItem = iterator.next()
                if (mVideoList.contains(articleItem)){
                    iterator.remove()
                }
            }
            if (limitVideoCount==0)
            {
                mVideoList.addAll(articleItems)
            }else{
                // The room left under the cap decides what is added: with cap 25 and 20 items,
                // last is 5 and at most 5 are appended; with 25 items, last is 0 and the method
                // returns without notifying the adapter.
                var last =   limitVideoCount-  mVideoList.size
                if (last<=0)
                {
                    return
                }else if (last<=pageSize)
                {
                    if (articleItems.size>last)
                    {
                        mVideoList.addAll(articleItems.subList(0,last))
                    }else{
                        mVideoList.addAll(articleItems)
                    }

                }else{
                    // With more room left than a full page, the whole page is added.
                    mVideoList.addAll(articleItems)
                }

            }

            mTiktokAdapter.notifyDataSetChanged()
            Log.w("XXQA", "添加刷新数据")
        }
    }

    override fun fault(data: Any?) {
        // Rolls back the increment from preloadNextPageData so the next attempt asks for the same
        // page.
        pageIndex--
    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this, "点赞失败")

    }

    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        // The label's current text is used as the base: "赞" counts as 0, otherwise the text is
        // parsed as a number.
        var tiktok = mVideoList[mCurPos]
        try {
            var likeNums: Long = if (findViewById<TextView>(R.id.likeCount)?.text.toString() == "赞"){
                0
            }else{
                findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            }

            // The like image's selected state before the response sets the direction: not selected
            // means a like, so "12" becomes 13; selected means an unlike, and a count of 0 or less
            // shows "赞".
            if (findViewById<ImageView>(R.id.likeImage)?.isSelected == false) {
                if (data == null || !data.state) {
                    updateLikesFault(null)
                    return
                }
                likeNums++
                findViewById<TextView>(R.id.likeCount)?.text = likeNums.toString()

                ToastUtil.show(this, R.string.dianzan_true)
                tiktok.isSupport =  1
                // After a like, the status is fetched again; after an unlike, the image is
                // deselected directly.
                LikeRefreshUtils.getLikeStatus(this, tiktok, newsLikePresenter!!, findViewById(R.id.likeImage))

            } else {
                if (data == null || !data.state) {
                    updateLikesFault(null)
                    return
                }
                likeNums--
                if (likeNums <= 0) {
                    findViewById<TextView>(R.id.likeCount)?.text = "赞"
                } else {
                    findViewById<TextView>(R.id.likeCount)?.text = likeNums.toString()
                }
                ToastUtil.show(this, R.string.dianzan_fase)
                findViewById<ImageView>(R.id.likeImage)?.isSelected = false
                tiktok.isSupport =  0
            }
            // The new count and support flag are stored on the item so they stay when the page is
            // shown again, and the flag is passed to the presenter.
            tiktok.supportCount = likeNums
            newsLikePresenter?.setIsSupport(tiktok.isSupport)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesNum(value: Int) {
        ToastUtil.show(this, "更新数量")
    }

    override fun onChanged(status: SpiderStatus) {
        var tiktok = mVideoList[mCurPos]
        tiktok.spider_user
        // Only a status whose id matches the current item's spider user updates the follow button.
        if (tiktok.spider_user?.userId == status.id) {
            findViewById<ImageView>(R.id.attention).isSelected = status.status
        }
    }

    /**
     * The base activity gets false for fitting the system window and 0 as the status bar color.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, videoArray: ArrayList<ArticleItem>,mCurPos:Int,navigateId:String,pageIndex:Int,limitVideoCount:Int) {
            val intent = Intent(context, TikTokActivity::class.java)
            for (item in videoArray) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null
            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray as Serializable)
            intent.putExtra(Intent.EXTRA_ASSIST_UID,navigateId)
            intent.putExtra(Intent.EXTRA_INDEX,pageIndex)
            intent.putExtra(Intent.EXTRA_UID,mCurPos)
            intent.putExtra("limitVideoCount",limitVideoCount)
            context.startActivity(intent)
        }
    }
}
