/*
 * Stacks two full-size ImageViews inside a rounded-corner frame and fills both from one URL. The
 * lower view gets a small blurred copy as a backdrop, and the upper view gets a sharp copy sized
 * to a 16:9 box as wide as the screen. The constructor builds the layers once, and each call to
 * load sets the corners and starts both asynchronous Glide requests.
 */
package com.fenralia.app.sb.sbplayer.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.leaf.corner.CornerFrameLayout
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.cloud.ijkplayer.R

class PosterCornerBlurView: CornerFrameLayout {
    var iv: ImageView
    var bgImage: ImageView
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        bgImage = ImageView(context)
        bgImage.scaleType = ImageView.ScaleType.CENTER_CROP
        iv = ImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        var lp= FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // bgImage is added before iv, so it is drawn underneath; swapping the two addView calls
        // would hide the sharp image behind the blur.
        addView(bgImage, lp)
        lp= FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        addView(iv, lp)
    }
    fun load(url: String?, drawable: Drawable?) {

        // All four corners get the same radius, which is read from resources again on every load
        // call.
        val res = resources.getDimension(R.dimen.defaultloading_roundradius)
        setCornderRadius(res, res, res, res)
        // The blurred copy is decoded at only 100x100, and CENTER_CROP on bgImage then scales it
        // up to fill the view.
        val optionsBlur: RequestOptions = RequestOptions()
            .transform(BlurTransformation(context))
            .placeholder(drawable)
            .error(drawable)
            .override(100, 100)

        var width = ScreenUtil.getScreenWidth(context)
        // The height is 9/16 of the screen width; for example, a width of 1080 gives 9720 / 16f =
        // 607.5, which is truncated to 607.
        var height = (width * 9 / 16f).toInt()
        val options: RequestOptions = RequestOptions().override(width, height)
            .placeholder(drawable)
            .error(drawable)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP


        // The placeholder and error image both come from drawable, so a failed load shows the same
        // image as the loading state.
        // 模糊图作背景
        Glide.with(context).load(url).apply(optionsBlur).into(bgImage)
        Glide.with(context).asDrawable().load(url).apply(options).into(object :
            SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.setImageDrawable(resource)
            }

            // When errorDrawable is null, as when drawable was null, iv is left unchanged.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                errorDrawable?.let {
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.setImageDrawable(errorDrawable)
                }
            }
        })
    }
    override fun dispatchDraw(canvas: Canvas) {
        try {
            // Any exception thrown while the children draw is caught and printed, so it does not
            // propagate out of the draw pass.
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
