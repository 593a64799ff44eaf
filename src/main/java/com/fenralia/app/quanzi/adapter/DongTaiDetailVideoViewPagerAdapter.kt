/*
 * Binds a list of TieZiBean items to video item views inflated from item_huati_detail_video. On
 * each bind, a blurred, circle-cropped copy of the item's logo goes into bgImage. loadLogo then
 * puts the first video's poster, or the logo, into iv_thumb and switches both image views on the
 * result. The author name, description and head image come from the same item. Both Glide option
 * sets are built once in init and shared by every bind.
 */
package com.fenralia.app.quanzi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.quanzi.model.TieZiVideoInfoBean
import com.fenralia.app.quanzi.view.HuaTiDetailVideoView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.hdodenhof.circleimageview.CircleImageView

/**
 * mContext must stay non-null while items are bound, because every Glide call and the default head
 * drawable go through mContext!!.
 */
class DongTaiDetailVideoViewPagerAdapter(
    private var mContext: Context?,
    private val mData: List<TieZiBean>
) : RecyclerView.Adapter<DongTaiDetailVideoViewPagerAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item itself, while parent still
        // supplies the layout params.
        val view: View = mInflater.inflate(R.layout.item_huati_detail_video, parent, false)
        return ViewHolder(view)
    }




    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mPosition = position
        // Set on every bind, so a recycled holder shows black behind the images whatever its
        // container had before.
        holder.mPlayerContainer.setBackgroundColor(Color.BLACK)
        // The background always comes from the logo, never the video poster, and goes through
        // blurOptions: circle crop, blur and a 100×100 request size.
        Glide.with(mContext!!).load(mData[position].logo).apply(blurOptions).into(holder.bgImage)
        // The result of this load can hide bgImage again after the line above has filled it.
        loadLogo(holder, position)
        if (holder.tv_title != null) {
            holder.tv_title.setText(mData[position]?.selfMediaInfoMeta?.userNickName)
        }
        if (holder.tv_desc != null) {
            // Description falls back to content when title is null or empty; e.g. title "" and
            // content "Hi" shows "Hi".
            holder.tv_desc.setText(if (!TextUtils.isEmpty(mData[position]?.title)) mData[position]?.title else mData[position]?.content)
        }
        val mediaInfoMeta = mData[position].selfMediaInfoMeta

        //头像
        if (mediaInfoMeta != null) {
            load(
                holder.iv_head,
                mediaInfoMeta.userImage,
                ContextCompat.getDrawable(mContext!!, R.drawable.default_head)
            )
        } else {
            // Set explicitly so a recycled holder does not keep the previous author's head image
            // when selfMediaInfoMeta is null.
            holder.iv_head.setImageResource(R.drawable.default_head)
        }
        // The listener only reports the click to the SensorsData auto-track helper; no other
        // action is tied to layout_bottom_right here.
        holder.layout_bottom_right.setOnClickListener(View.OnClickListener { v: View? ->
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        })
    }

    /**
     * Loads into a hand-written Target instead of straight into iv_thumb, so the callbacks can
     * switch iv_thumb and bgImage visibility. The URL is the first TieZiVideoInfoBean's poster
     * when the list is non-empty and that poster is non-empty, else the logo. With one video whose
     * poster is "", the logo is used. When the first of two videos has a poster, that poster is
     * used and the second is never read.
     */
    fun loadLogo(holder: ViewHolder, position: Int) {
        val logo = mData[position].logo
        val tieZiVideoInfoList = mData[position].tieZiVideoInfoList
        val url: String?
        url = if (tieZiVideoInfoList != null && tieZiVideoInfoList.size > 0 && !TextUtils.isEmpty(
                (tieZiVideoInfoList[0] as TieZiVideoInfoBean).poster
            )
        ) {
            (tieZiVideoInfoList[0] as TieZiVideoInfoBean).poster
        } else {
            logo
        }
        // This anonymous Target asks for the original size, leaves request tracking empty and
        // handles only failure and success.
        Glide.with(mContext!!).setDefaultRequestOptions(options).asBitmap().load(url)
            .into(object : Target<Bitmap?> {
                override fun onLoadStarted(placeholder: Drawable?) {}
                // On failure Glide passes the error drawable from options, or the fallback one
                // when url is null; iv_thumb then shows it and bgImage is hidden. A null drawable
                // leaves both views as they were.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (errorDrawable != null) {
                        holder.iv_thumb.visibility = View.VISIBLE
                        holder.bgImage.visibility = View.GONE
                        holder.iv_thumb.setImageDrawable(errorDrawable)
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // A recycled bitmap is skipped; otherwise both views become visible, which
                    // undoes a bgImage hidden by an earlier failure on this holder.
                    if (resource != null && !resource.isRecycled) {
                        //转成bitmap后可以在这里进行宽高计算
                        holder.iv_thumb.visibility = View.VISIBLE
                        holder.bgImage.visibility = View.VISIBLE
                        holder.iv_thumb.setImageBitmap(resource)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
                // Reporting SIZE_ORIGINAL makes Glide decode the full-size image rather than one
                // scaled to iv_thumb.
                override fun getSize(cb: SizeReadyCallback) {
                    cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }
                override fun removeCallback(cb: SizeReadyCallback) {}
                override fun setRequest(request: Request?) {}
                override fun getRequest(): Request? {
                    return null
                }

                override fun onStart() {}
                override fun onStop() {}
                override fun onDestroy() {}
            })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Shared by every background load: circle crop, then BlurTransformation, with the transformed
     * result kept in the disk cache.
     */
    private val blurOptions: RequestOptions
    /**
     * Holds only error and fallback drawables and serves as the default options for the thumbnail
     * load.
     */
    private val options: RequestOptions

    init {
        blurOptions = RequestOptions.bitmapTransform(CircleCrop()).transform(
            BlurTransformation(
                mContext
            )
        ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(100, 100)
        options = RequestOptions().error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }

    /**
     * Every child is looked up once, at creation. container and huatiDetailVideoView are found in
     * itemView, and all the rest inside huatiDetailVideoView, so the layout must place them under
     * it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var mPlayerContainer: FrameLayout
        var huatiDetailVideoView: HuaTiDetailVideoView
        var progressBar: ProgressBar
        var bgImage: ImageView
        var iv_thumb: ImageView
        var videoContainer: FrameLayout
        var iv_play: ImageView
        var tv_title: TextView
        var tv_desc: TextView
        var layout_bottom_right: LinearLayout
        var iv_like: ImageView
        var tv_likeCount: TextView
        var iv_comment: ImageView
        var tv_commentCount: TextView
        var iv_share: ImageView
        var tv_shareCount: TextView
        var iv_head: CircleImageView
        var iv_guanzu: ImageView
        var tv_say: TextView
        var seekbar: SeekBar
        var mPosition = 0

        init {
            mPlayerContainer = itemView.findViewById<View>(R.id.container) as FrameLayout
            huatiDetailVideoView =
                itemView.findViewById<View>(R.id.huatiDetailVideoView) as HuaTiDetailVideoView
            progressBar = huatiDetailVideoView.findViewById(R.id.progressBar)
            bgImage = huatiDetailVideoView.findViewById(R.id.bgImage)
            iv_thumb = huatiDetailVideoView.findViewById(R.id.iv_thumb)
            videoContainer = huatiDetailVideoView.findViewById(R.id.videoContainer)
            iv_play = huatiDetailVideoView.findViewById(R.id.iv_play)
            tv_title = huatiDetailVideoView.findViewById(R.id.tv_title)
            tv_desc = huatiDetailVideoView.findViewById(R.id.tv_desc)
            layout_bottom_right = huatiDetailVideoView.findViewById(R.id.layout_bottom_right)
            iv_like = huatiDetailVideoView.findViewById(R.id.iv_like)
            tv_likeCount = huatiDetailVideoView.findViewById(R.id.tv_likeCount)
            iv_comment = huatiDetailVideoView.findViewById(R.id.iv_comment)
            tv_commentCount = huatiDetailVideoView.findViewById(R.id.tv_commentCount)
            iv_share = huatiDetailVideoView.findViewById(R.id.iv_share)
            tv_shareCount = huatiDetailVideoView.findViewById(R.id.tv_shareCount)
            iv_head = huatiDetailVideoView.findViewById(R.id.iv_head)
            iv_guanzu = huatiDetailVideoView.findViewById(R.id.iv_guanzu)
            tv_say = huatiDetailVideoView.findViewById(R.id.tv_say)
            seekbar = huatiDetailVideoView.findViewById(R.id.seekbar)
        }
    }
}
