/*
 * Shows a paged list of live audio items inside a bound layout and controls their playback. Pages
 * are requested from the view model, and results come back through onChanged because this class
 * observes the view model's list. A fresh first page fills the adapter and starts playing item 0.
 * The adapter's callback and the list clicks lead to playRadio, which starts, pauses or resumes
 * audio through the helper functions. A broadcast receiver registered in the constructor moves the
 * adapter's highlight to the item that is playing. pageIndex, playIndex, isPlay and isPause are
 * state shared by all these paths, and destory must be called to unregister the receiver.
 */
package com.fenralia.app.newsmodule.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.utils.playBackgroundLiveAudio
import com.fenralia.app.newsmodule.utils.pauseLiveAudio
import com.fenralia.app.newsmodule.utils.resumeLiveAudio
import com.fenralia.app.newsmodule.utils.stopPlayLiveAudio
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TxqcLiveNavRadioControl : Observer<ArticleListData>, OnRefreshLoadMoreListener {

    private var txqcLiveNavVm: TxqcLiveNavVM
    var binding: TxqcAudioliveNavlayoutBinding
    var adapter: TxqcLiveNavRadioLiveAdapter
    /**
     * Stays false until the first loadData; show uses it to choose between a first load and a
     * reload that also clears the highlight.
     */
    var callFlag: Boolean = false
    var catalogId: String? = null
    /**
     * One-based page number sent to the view model; onLoadMore raises it before the request, and
     * onChanged lowers it again when a later page fails.
     */
    private var pageIndex = 1
    private var reciver: AudioTimeUpdateReciver
    private var catalog: CatalogItem

    constructor(lifeOwner: LifecycleOwner, binding: TxqcAudioliveNavlayoutBinding, txqcLiveNavVm: TxqcLiveNavVM, catalogId: String?) {
        this.binding = binding
        this.txqcLiveNavVm = txqcLiveNavVm
        this.catalogId = catalogId
        adapter = TxqcLiveNavRadioLiveAdapter(binding.root.context, {
            playRadio(it)
        })
        // The null initializer of loadingView runs before this constructor body, so this
        // assignment is the value that remains.
        loadingView = DataBindingUtil.bind(binding.root.findViewById(R.id.radioLoading))

        reciver = AudioTimeUpdateReciver()
        // Carries only the catalog id; it is passed along with item clicks and playback.
        catalog = CatalogItem().also {
            it.catid = catalogId
        }
        txqcLiveNavVm.radioLiveListObs.observe(lifeOwner, this)
        binding.recyclerview.adapter = adapter
        // Pull-to-refresh is turned off, so the layout only triggers load-more; show calls
        // onRefresh directly.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setOnRefreshLoadMoreListener(this)
        adapter.setItemClickListener { position, _, _ ->
            NewsItemClickUtils.OpenItemNewsHandle(
                this.binding.root.context,
                adapter.getItem(position).type,
                adapter.getItem(position),
                catalog,
                Intent()
            )
        }
        // Both Complete actions are registered, but onReceive only acts on the two UpdateTime
        // actions.
        val filter = IntentFilter()
        filter.addAction("AudioLive_UpdateTime") //播放位置进度更新
        filter.addAction("AudioLiveComplete")
        filter.addAction("AudioVod_UpdateTime") //播放位置进度更新
        filter.addAction("AudioVodComplete")
        binding.root.context.registerReceiver(reciver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Undoes the registration made in the constructor; a second call would make unregisterReceiver
     * throw IllegalArgumentException.
     */
    fun destory() {
        binding.root.context.unregisterReceiver(reciver)

    }

    var isPause = false
    var isPlay = false
    /**
     * -1 means no item has been chosen, so the next playRadio on any index starts fresh playback.
     */
    var playIndex = -1

    inner class AudioTimeUpdateReciver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The playing item's id arrives as a long in EXTRA_LOCUS_ID; without it the default -1
            // ends handling.
            val audioid = intent.getLongExtra(Intent.EXTRA_LOCUS_ID, -1)
            if (audioid == -1L) return
            Log.w("AppfacRadio", "当前播放的音频id:" + audioid)
            if (intent.action == "AudioLive_UpdateTime" || intent.action == "AudioVod_UpdateTime") {
                //更新播放的时间适配UI显示
                var index = -1
                // The whole list is scanned, so when ids repeat the last match wins.
                adapter.data.forEachIndexed { index_num, data ->
                    if (data.id == audioid) {
                        index = index_num
                    }
                }
                when {
                    // No item matches, so the highlight is cleared and the list redrawn on each
                    // such broadcast.
                    index == -1 -> {
                        adapter.setCurrentIndex(-1)
                        adapter.notifyDataSetChanged()
                    }
                    // playIndex follows the highlight so that a later tap on that item toggles
                    // pause. Example: highlight 0 and a broadcast for item 2 set both values to 2.
                    // When the values already match, nothing is redrawn.
                    adapter.currentIndex != index -> {
                        adapter.setCurrentIndex(index)
                        playIndex = index
                        adapter.notifyDataSetChanged()
                    }
                }

            }
        }
    }


    /**
     * Each show resets playIndex, so the onChanged autoplay of item 0 takes the fresh-play branch
     * of playRadio.
     */
    fun show() {
        binding.root.visibility = View.VISIBLE
        if (!callFlag) {
            playIndex = -1
            pageIndex = 1
            loadData()
        } else {
            playIndex = -1
            adapter.setCurrentIndex(-1)
            onRefresh(binding.refresh)
        }

    }

    fun hide() {
        binding.root.visibility = View.GONE
        stopPlayLiveAudio(binding.root.context)
    }

    private fun loadData() {
        callFlag = true
        // Pages hold 4 items; the result arrives later in onChanged.
        txqcLiveNavVm.getNavContentList(catalogId.toString(), pageIndex, 4)
    }

    var loadingView: LibRequestLoadingLayoutBinding? = null
    override fun onChanged(t: ArticleListData?) {
        loadingView?.let {
            closeLoading(loadingView!!)
        }
        // A null result means the request failed: both loaders finish unsuccessfully and the page
        // counter is restored. Example: a failed page 3 sets pageIndex back to 2, so the next
        // load-more asks for page 3 again.
        if (t == null) {
            binding.refresh.finishRefresh(false)
            binding.refresh.finishLoadMore(false)
            if (pageIndex > 1) {
                pageIndex--
            }
            // The error view appears only when nothing is shown yet; otherwise the existing rows
            // stay.
            if (adapter.itemCount == 0) {
                loadingView?.let {
                    showNetError(loadingView!!)
                }
            }
            return
        }
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        // The more flag switches load-more on or off and shows the no-more-data footer.
        binding.refresh.setEnableLoadMore(t.more)
        binding.refresh.setNoMoreData(!t.more)
        t.articleList?.let {
            if (pageIndex == 1) {
                adapter.data.clear()
            }
            adapter.data.addAll(it)
            // Autoplay happens only on page 1 with nothing highlighted. Because playIndex was
            // reset in show, playRadio(0) starts playback instead of toggling.
            if (pageIndex == 1 && adapter.currentIndex == -1) {
                adapter.setCurrentIndex(0)
                playRadio(0)
            }
            adapter.notifyDataSetChanged()
        }
        if (adapter.itemCount == 0) {
            loadingView?.let {
                showNoContent(loadingView!!)
            }
        }
    }

    /**
     * A new index starts playback. The same index pauses when playing and resumes when paused. If
     * neither flag is set, only the final redraw happens.
     */
    private fun playRadio(index: Int) {
        if (index >= adapter.itemCount) {
            return
        }
        if (playIndex != index) {
            //播放index
            isPlay = true
            adapter.setCurrentIndex(index)
            //判断是否有音频
            if (adapter.getItem(index).audio != null) {
                playBackgroundLiveAudio(
                    binding.root.context,
                    adapter.getItem(index) as ArticleItem,
                    adapter.getItem(index).audio,
                    catalog
                );
            }
        } else {
            if (isPlay) {
                //当前播放的暂停
                isPlay = false
                adapter.setCurrentIndex(-1)
                pauseLiveAudio(binding.root.context)
                isPause = true
            } else {
                if (isPause) {
                    //当前暂停，现在播放
                    isPause = false
                    isPlay = true
                    adapter.setCurrentIndex(index)
                    resumeLiveAudio(binding.root.context);
                }
            }
        }
        // Every call that passes the range check records the index here.
        playIndex = index
        adapter.notifyDataSetChanged()
    }

    /**
     * The page is raised before the request and lowered again in onChanged if the request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }
}
