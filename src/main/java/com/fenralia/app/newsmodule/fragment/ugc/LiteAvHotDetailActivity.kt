/*
 * Shows one CMS catalog as a header (title, expandable description, logo and blurred cover) above
 * a two-column grid of videos that loads page by page with pull-to-refresh and load-more. onCreate
 * reads the catalog from the launching intent, sets up the views, then starts two independent
 * requests: getDetail fills the header and getData fetches one page of the list. Both subscribe on
 * the computation scheduler and deliver on the main thread, and their subscriptions share one
 * CompositeDisposable that onDestroy disposes. pageNum is the shared paging cursor: refresh resets
 * it, load-more advances it, a failed fetch rolls it back, and success reads it to decide whether
 * to clear the list.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.view.ExpandableTextView
import com.fenralia.app.newsmodule.utils.GridSpacingItemDecoration
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Implements the refresh layout's listener itself, so the layout calls onRefresh and onLoadMore on
 * this activity.
 */
class LiteAvHotDetailActivity : SwipeBackFragmentActivity(), OnRefreshLoadMoreListener {
    /**
     * Hidden only by the detail request, when it delivers a result, fails or completes; the list
     * request never touches it.
     */
    var loadingLayout: View? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_hot_detail
    }

    /**
     * Stays null if the intent carries no CMS_CATALOG extra, and then both requests and the
     * adapter receive a null id.
     */
    var catalog: CmsCatalog? = null
    /**
     * Holds both request subscriptions so that onDestroy can dispose of them and results stop
     * reaching the views.
     */
    private val disposables = CompositeDisposable()
    private lateinit var contentAdapter: LiteAvListAdapter2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catalog = intent.extras?.getParcelable("CMS_CATALOG")
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        val params = findViewById<ImageView>(R.id.back).layoutParams as ConstraintLayout.LayoutParams
        // getFitSystemWindow returns false, so the back button is pushed down by the status bar
        // height to sit below the status bar.
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.back).layoutParams = params
        // Place the logo below the back button once it has been laid out
        findViewById<ImageView>(R.id.back).post {
            val logoParams =
                findViewById<CornerBlurView>(R.id.logo).layoutParams as ConstraintLayout.LayoutParams
            // bottom is only valid after layout, which is why this runs in post. If the button is
            // laid out at top 60 with a height of 40, bottom is 100 and the logo margin becomes
            // 100 plus dimen6.
            logoParams.topMargin =
                findViewById<ImageView>(R.id.back).bottom + resources.getDimensionPixelSize(R.dimen.dimen6)
            findViewById<CornerBlurView>(R.id.logo).layoutParams = logoParams
        }
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(
            this
        )
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 2)
        // The decoration is given the same span count, 2, as the GridLayoutManager.
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                2, resources.getDimensionPixelSize(R.dimen.dimen10), true
            )
        )
        contentAdapter = LiteAvListAdapter2(this)
        contentAdapter.setCatalogId(catalog?.id)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = contentAdapter
        loadingLayout = findViewById(R.id.mLoadingView)
        // The two requests run concurrently and may finish in either order, because they update
        // separate views.
        getDetail()
        getData()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes success clear the adapter, so a refresh replaces the list
        // instead of appending to it.
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request. If the request fails, onError in getData steps
        // it back.
        pageNum++
        getData()
    }

    private fun rendColor(bitmap: Bitmap) {
        // Extracts at most 10 colours, and the listener gets the result later. If no swatch is
        // found, the header background is left as it was.
        Palette.from(bitmap).maximumColorCount(10).generate(Palette.PaletteAsyncListener { palette ->
            var swatch: Palette.Swatch? = null
            if (palette == null) return@PaletteAsyncListener
            val vibrant = palette.vibrantSwatch
            val muted = palette.mutedSwatch
            val lightMuted = palette.lightMutedSwatch
            // Prefer the vibrant swatch, then muted, then light muted
            swatch = vibrant ?: if (muted == null) lightMuted else muted
            swatch?.let {
                val c = it.rgb
                findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setHeaderBackgroundColor(c)
            }

        })
    }

    private fun getDetail() {
        DataInvokeUtil.getLanmeLorApi()
            .getCmsCatalogById(catalog?.id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onError(e: Throwable) {
                    loadingLayout?.visibility = View.GONE
                }

                override fun onComplete() {
                    loadingLayout?.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(data: JSONObject) {
                    // When state is false, the header views keep their layout defaults, but the
                    // loading view is still hidden below.
                    if (data.optBoolean("state")) {
                        data.optJSONObject("data")?.let {
                            findViewById<TextView>(R.id.titleText).text = it.optString("name")
                            findViewById<ExpandableTextView>(R.id.summary).text =
                                it.optString("metaDescription")
                            val url = it.optString("imagePath")
                            findViewById<CornerBlurView>(R.id.logo).load(url, true)
                            // Only a non-empty path is fetched as a blurred background. Without
                            // one, the title area gets a flat dark colour instead.
                            if (url.isNotEmpty()) {
                                Glide
                                    .with(this@LiteAvHotDetailActivity)
                                    .asBitmap()
                                    .load(url).apply(
                                        RequestOptions().transform(
                                            BlurTransformation(
                                                this@LiteAvHotDetailActivity
                                            )
                                        ).placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                                    )
                                    .into(findViewById(R.id.bgImage))
                            } else {
                                findViewById<ConstraintLayout>(R.id.titleLayout).setBackgroundColor(
                                    Color.parseColor("#333333")
                                )
                            }
                        }
                    }
                    // Hidden here as well as in onComplete, so the loading view goes away as soon
                    // as data arrives, whatever state says.
                    loadingLayout?.visibility = View.GONE
                }
            })
    }

    /**
     * Pages are 1-based, and each request asks for pageSize items.
     */
    var pageNum = 1
    var pageSize = 20
    var url = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F4%2F57d7abcf2070b.jpg&refer=http%3A%2F%2Fpic1.win4000.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1633766387&t=7be409ecb18b272949b6f2fbad83a1a4"

    private fun getData() {
        DataInvokeUtil.getLanmeLorApi()
            .getMyVideoList(catalog?.id, null, null, pageNum, pageSize)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onError(e: Throwable) {
                // Rolls back a failed load-more so the next attempt asks for the same page. If
                // page 3 fails, pageNum returns to 2, and the next load-more requests 3 again.
                // Page 1 is never decremented.
                if (pageNum > 1) pageNum--
                success(null)
            }

            // End-of-list handling happens in success through haveMore, so nothing is needed here.
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(data: JSONObject) {
                val request = ArticleListData()
                // Parses the raw response into the article list and its more-pages flag.
                request.readFromJson(data)
                success(request)
            }
        })
    }

    fun success(data: ArticleListData?) {
        // Runs on success and on failure alike, so the indicators always stop and both gestures
        // are usable again.
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)
        if (data != null) {
            if (pageNum == 1) {
                contentAdapter.data.clear()
            }
            // The adapter receives the page the new items belong to before they are added.
            contentAdapter.pageIndex = pageNum
            contentAdapter.addData(data.articleList)
            // Once the server reports no more pages, load-more is switched off until a refresh
            // resets it.
            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(!data.haveMore())
        }
    }
}
