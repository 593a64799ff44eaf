/*
 * Loads one URL twice into a RoundAngleImageView. The plain image goes straight into the view. A
 * circle-cropped, blurred copy, decoded at 100x100, is set as the view's background once it is
 * ready.
 */
package com.fenralia.app.assembly.views

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object RoundAngleKt {

    fun blur(view: RoundAngleImageView, url: String?, radius: Int) {
        // The radius is set before either request starts.
        view.radius = radius
        Glide.with(view)
                .load(url)
                .into(view)

        // CircleCrop runs before the blur, and the small 100x100 decode size also changes how
        // strong the blur looks.
        val options: RequestOptions = RequestOptions
                .bitmapTransform(MultiTransformation(CircleCrop(), BlurTransformation(view.context)))   // 模糊处理
                .override(100,100)
        // This request is submitted rather than loaded into a view target, so the listener is the
        // only place where the result is used.
        Glide.with(view)
                .asDrawable()
                .load(url)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // On failure the background is left as it was.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // 模糊后的图片作为背景，切回主线程设置
                        view.post { view.background = resource }
                        // Returning false lets the submitted request complete normally.
                        return false
                    }
                })
                .submit()
    }
}
