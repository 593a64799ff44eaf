/*
 * Shows a network image inside a corner-clipped frame made of two full-size ImageViews: bgImage
 * sits underneath and iv sits on top. Each load overload narrows down to the one that takes four
 * radii, so a flag or a single radius becomes four equal values. The radii are set first, and then
 * the URL is handed to iv. Success and failure both end with iv in CENTER_CROP, showing either the
 * loaded drawable or the configured default one. Exceptions thrown while drawing children are
 * caught here instead of propagating.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.leaf.corner.CornerFrameLayout
import com.fenralia.app.assembly.util.load
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

//布局中圆角的顺序 左上 右上 左下 右下
class CornerBlurView : CornerFrameLayout {
    /**
     * Foreground image: every URL load and every directly supplied drawable ends up here.
     */
    var iv: ImageView
    /**
     * Stretched background layer; in this class only load(Drawable) touches it, and it clears it.
     */
    var bgImage: ImageView
    private val options: RequestOptions
    /**
     * Holds the last URL given to the five-argument load, stored even when null.
     */
    var imageUrl: String? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Caches the decoded resource on disk and uses the shared default drawable for both a
        // failed load and a null model.
        options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存策略
                .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

        bgImage = ImageView(context)
        iv = ImageView(context)
        bgImage.scaleType = ImageView.ScaleType.FIT_XY
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        // Added before iv, so FrameLayout draws it beneath the foreground image.
        addView(bgImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
        addView(iv, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })

    }

    constructor(context: Context): this(context, null)

    fun load(url: String?) {
        load(url, false)
    }

    fun load(url: String?, isRound: Boolean) {
        // When isRound is true, the shared loading radius dimension is used in pixels; when false,
        // the radius is 0, which gives square corners.
        load(url, if (isRound) resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.defaultloading_roundradius) else 0)
    }

    fun load(url: String?, radius: Int) {
        // One radius fans out to all four corners, e.g. 12 becomes 12f, 12f, 12f, 12f.
        load(url, radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
    }

    fun load(url: String?, topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float) {
        imageUrl = url
        // The radii are applied before the request starts, so the clip is already in place even if
        // the image fails to load.
        setCornderRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)

        val drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        // 背景模糊参数，当前未使用
        val blurOptions: RequestOptions = RequestOptions()
                .transform(BlurTransformation(context))
                .override(100, 100) //加载宽高会影响模糊效果

        iv.load(url, 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), listener = object : RequestListener<Drawable>{
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                // Returning false lets Glide go on with its normal failure handling after this
                // listener runs.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // A null resource is handled like a failure and shows the default drawable.
                if (null == resource) {
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }
                resource?.run {
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.setImageDrawable(this)
                }
                // Returning false lets Glide also deliver the resource to its target after this
                // listener has set it.
                return false
            }
        })
    }

    /**
     * Shows a ready drawable without Glide, leaving the corner radii and imageUrl from the last
     * URL load unchanged.
     */
    fun load(drawable: Drawable) {
        iv.setImageDrawable(drawable)
        bgImage.setImageDrawable(null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            // Any exception while drawing the children is printed and swallowed, so one failed
            // frame does not take the view down.
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
