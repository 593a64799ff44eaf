/*
 * Pager adapter for vertical short videos. instantiateItem inflates one page per call and fills
 * its thumbnail from tipImage or else logo. It then asks TikTokUtils for the item's video address
 * and registers that address with PreloadManager under the page position. Each page's ViewHolder
 * already has a TikTokView added to the player container and stores itself as the page tag, so
 * code that attaches a player can reach it from the page view. destroyItem only removes the page,
 * and registering a task downloads nothing until resumePreload runs.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

/**
 * 短视频上下翻页的页面：封面 + 播放器容器，点击暂停/继续；每页的 ViewHolder 存在页面的 tag 里
 */
class TiktokAdapter(private val context: Context, private val videos: List<ArticleItem>) : PagerAdapter() {

    class ViewHolder(view: View) {
        var mPosition = 0
        val mPlayerContainer: FrameLayout = view.findViewById(R.id.tiktokContainer)
        val mThumb: ImageView = view.findViewById(R.id.tiktokThumb)
        val mTikTokView = TikTokView(view.context)

        init {
            mPlayerContainer.addView(mTikTokView)
            view.tag = this
        }
    }

    /** 页面上的点击层：点击切换播放/暂停 */
    class TikTokView(context: Context) : FrameLayout(context), IControlComponent {
        /**
         * Set when the player's controller calls attach; before that a tap does nothing.
         */
        private var wrapper: ControlWrapper? = null

        init {
            setOnClickListener { wrapper?.togglePlay() }
        }

        override fun attach(controlWrapper: ControlWrapper) {
            wrapper = controlWrapper
        }

        override fun getView(): View = this
        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
        override fun onPlayStateChanged(playState: Int) {}
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun setProgress(duration: Int, position: Int) {}
        override fun onLockStateChanged(isLocked: Boolean) {}
    }

    override fun getCount(): Int = videos.size

    /**
     * instantiateItem returns the page view itself, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.tiktok_item, container, false)
        val holder = ViewHolder(view)
        holder.mPosition = position
        val item = videos[position]
        holder.mThumb.load(item.tipImage ?: item.logo)
        TikTokUtils.optVideoInfo(context, item, object : UrlCallBack {
            override fun onFinalUrl(url: String) {
                // Only items whose detail has a video address get a task, and a later address for
                // the same position replaces the earlier one.
                PreloadManager.getInstance(context).addPreloadTask(url, position)
            }
        })
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
