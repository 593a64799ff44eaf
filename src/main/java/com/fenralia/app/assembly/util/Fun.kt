/*
 * Image loading, unit conversion, toast, click throttling and JSON helpers for views and contexts.
 * The ImageView.load overloads defer work with post, call createSizeUrl to add a size suffix to
 * the URL, optionally attach a Referer header, and then start a Glide request into the view.
 * Rounded requests add a thumbnail built by loadTransform from the placeholder, so it has the same
 * shape as the final image. The otherLoad variants start requests with submit instead of a view,
 * and send failures thrown while starting to the listener through notifyStartFailed. isFastClick
 * reads and writes the global lastClickTime, so every call changes what the next call returns.
 */
package com.fenralia.app.assembly.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.lang.reflect.Type
import java.util.Locale

//顶层工具函数
const val MIN_CLICK_DELAY_TIME = 2000
/**
 * Shared by every isFastClick call and updated on each one; starting at 0 makes the first call
 * return true.
 */
var lastClickTime: Long = 0

//提供扩展函数
//扩展函数EXT
fun Context.toast(text: CharSequence) {
    Toast.makeText(
        this,
        text,
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * @desc  加载普通图片
 */
fun ImageView.load(path: String?) {
    // Radius 0 means no corner rounding; the placeholder and error image come from the global
    // default.
    load(path, 0, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

fun ImageView.load(path: String?, drawable: Drawable?) {
    load(path, 0, drawable)
}

/**
 * Loads the drawable directly, with no placeholder, size suffix or header.
 */
fun ImageView.load( drawable: Drawable?) {
    Glide.with(context)
        .load(drawable)
        .into(this)
}

/**
 * @param radius 圆角大小 默认不设置
 */
fun ImageView.load(path: String?, radius: Int) {
    load(path, radius, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

/**
 * @see radius 圆角大小 默认不设置
 * @see drawable 设置占位图
 */
fun ImageView.load(
    path: String?,
    radius: Int,
    drawable: Drawable?,
    listener: RequestListener<Drawable>? = null
) {
    // Posting runs the block after the view's queued work, which gives layout a chance to set
    // width and height; if they are still 0, createSizeUrl falls back to the screen width.
    this.post {
        val sizeUrl = createSizeUrl(context, width, height, path)
        // Keeps the decoded bitmap out of hardware memory so it can still be drawn or read in
        // software.
        var options = RequestOptions().disallowHardwareConfig()
        //占位图
        if (drawable != null) {
            options = options.placeholder(drawable).error(drawable)
        }

        // An empty path makes createSizeUrl return "", so the request has no real image and only
        // the placeholder or error drawable set above can show.
        if (TextUtils.isEmpty(path)) {
            Glide.with(context)
                .load(sizeUrl)
                .apply(options)
                .listener(listener)
                .into(this)
        } else if (path!!.lowercase(Locale.getDefault()).startsWith("http:")
            || path.lowercase(Locale.getDefault()).startsWith("https:")
        ) {
            //http
            val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(
                    sizeUrl,
                    LazyHeaders.Builder().addHeader(
                        "Referer",
                        context.resources
                            .getString(R.string.img_referer_key)
                    ).build()
                )
            } else {
                GlideUrl(sizeUrl)
            }
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped frame;
            // the thumbnail shows the placeholder with the same shape while the real image loads.
            if (radius != 0) {
                options = options
                    .transforms(CenterCrop(), RoundedCorners(radius))
                Glide.with(context)
                    .load(url)
                    .apply(options)
                    .thumbnail(loadTransform(context, drawable, radius))
                    .listener(listener)
                    .into(this)
            } else {
                Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(this)
            }
        } else {
            if (radius != 0) {
                options = options
                    .transforms(CenterCrop(), RoundedCorners(radius))
                Glide.with(context)
                    .load(path)
                    .apply(options)
                    .thumbnail(loadTransform(context, drawable, radius))
                    .listener(listener)
                    .into(this)
            } else {
                Glide.with(context)
                    .load(path)
                    .apply(options)
                    .listener(listener)
                    .into(this)
            }
        }
    }
}

/**
 * Starts a request with no target view, using the raw path without a size suffix; the result
 * reaches the caller only through the listener.
 */
fun otherLoad(context: Context, path: String?, listener: RequestListener<Drawable>? = null) {
    try {
        var options = RequestOptions().disallowHardwareConfig()
        if (TextUtils.isEmpty(path)) {
            Glide.with(context)
                .load(path)
                .apply(options)
                .listener(listener)
                .submit()
        } else {
            // Any non-empty path is wrapped in a GlideUrl, whatever its scheme.
            val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(
                    path, LazyHeaders.Builder().addHeader(
                        "Referer",
                        context.resources.getString(R.string.img_referer_key)
                    ).build()
                )
            } else {
                GlideUrl(path)
            }
            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .submit()
        }
    } catch (e: Exception) {
        // Exceptions thrown while building or starting the request are passed to the listener as a
        // load failure.
        notifyStartFailed(listener, path, e)
    }
}

/**
 * Same flow as the overload above, plus the placeholder and error drawable when one is given.
 */
fun otherLoad(
    context: Context,
    path: String?,
    drawable: Drawable?,
    listener: RequestListener<Drawable>? = null
) {
    try {
        var options = RequestOptions().disallowHardwareConfig()
        if (drawable != null) {
            options = options.placeholder(drawable).error(drawable)
        }
        if (TextUtils.isEmpty(path)) {
            Glide.with(context)
                .load(path)
                .apply(options)
                .listener(listener)
                .submit()
        } else {
            val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(
                    path, LazyHeaders.Builder().addHeader(
                        "Referer",
                        context.resources.getString(R.string.img_referer_key)
                    ).build()
                )
            } else {
                GlideUrl(path)
            }
            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .submit()
        }
    } catch (e: Exception) {
        notifyStartFailed(listener, path, e)
    }
}

/**
 * The caller supplies the options; the drawable, if any, is applied to that same options object
 * before the request starts.
 */
fun otherLoad(
    context: Context,
    path: String?,
    options: RequestOptions,
    drawable: Drawable?,
    listener: RequestListener<Drawable>? = null
) {
    try {
        if (drawable != null) {
            options.placeholder(drawable).error(drawable)
        }
        if (TextUtils.isEmpty(path)) {
            Glide.with(context)
                .load(path)
                .apply(options)
                .listener(listener)
                .submit()
        } else {
            val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(
                    path, LazyHeaders.Builder().addHeader(
                        "Referer",
                        context.resources.getString(R.string.img_referer_key)
                    ).build()
                )
            } else {
                GlideUrl(path)
            }
            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .submit()
        }
    } catch (e: Exception) {
        notifyStartFailed(listener, path, e)
    }
}

/**
 * No real target exists for a submitted request, so an empty CustomTarget is passed;
 * isFirstResource is true and the listener's return value is ignored.
 */
private fun notifyStartFailed(listener: RequestListener<Drawable>?, path: String?, e: Exception) {
    listener?.onLoadFailed(
        GlideException("Request could not be started", e),
        path,
        object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {}
            override fun onLoadCleared(placeholder: Drawable?) {}
        },
        true
    )
}

/**
 * Returns at once for an empty path, so the view keeps its current content; otherwise the sized
 * URL is always wrapped in a GlideUrl with the caller's options.
 */
fun ImageView.load(
    path: String?, options: RequestOptions
) {
    if (TextUtils.isEmpty(path)) return
    this.post {
        val sizeUrl = createSizeUrl(context, width, height, path)
        val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(
                sizeUrl, LazyHeaders.Builder().addHeader(
                    "Referer",
                    context.resources.getString(R.string.img_referer_key)
                ).build()
            )
        } else {
            GlideUrl(sizeUrl)
        }
        Glide.with(context)
            .load(url)
            .apply(options).into(this)
    }
}

/**
 * Chosen when the third argument is an Int radius; the vararg overload below takes Transformation
 * arguments instead.
 */
private fun loadTransform(
    context: Context,
    drawable: Drawable?,
    radius: Int
): RequestBuilder<Drawable> {
    return Glide.with(context)
        .load(drawable)
        .apply(
            RequestOptions()
                .centerCrop()
                .transforms(
                    CenterCrop(),
                    RoundedCorners(radius)
                )
        )
}

/**
 * @desc 设置圆角图片
 */
fun ImageView.loadRound(
    path: String?,
    drawable: Drawable? = null,
    listener: RequestListener<Drawable>? = null
) {
    // An empty path leaves the view untouched and sets no placeholder.
    if (TextUtils.isEmpty(path)) {
        return
    }
    this.post {
        val sizeUrl = createSizeUrl(context, width, height, path)
        val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(
                sizeUrl, LazyHeaders.Builder().addHeader(
                    "Referer",
                    context.resources.getString(R.string.img_referer_key)
                ).build()
            )
        } else {
            GlideUrl(sizeUrl)
        }
        // CircleCrop is used for both the main request and the thumbnail, so the placeholder is
        // round as well.
        val transform: Transformation<Bitmap> = CircleCrop()
        //占位图
        var options: RequestOptions = RequestOptions.bitmapTransform(
            transform
        ).dontAnimate()
        if (drawable != null) {
            // dontAnimate stops a cross-fade when the result replaces the round placeholder.
            options = options.placeholder(drawable).error(drawable).dontAnimate()
        }

        Glide.with(context)
            .load(url)
            .apply(options)
            .thumbnail(loadTransform(context, drawable, transform))
            .listener(listener)
            .into(this)
    }
}

private fun loadTransform(
    context: Context,
    drawable: Drawable?,
    vararg transform: Transformation<Bitmap>
): RequestBuilder<Drawable>? {
    // With no drawable there is nothing to draw, so null is returned and the caller's thumbnail
    // call gets no request.
    drawable ?: return null
    return Glide.with(context)
        .load(drawable)
        .apply(RequestOptions().transforms(*transform))
}

/**
 * @desc 加默认占位图
 */
fun ImageView.loadSrc(
    path: String?,
    radius: Int,
    drawable: Drawable?,
    listener: RequestListener<Drawable>? = null
) {
    // Unlike load, this runs at once without post and adds no size suffix, so it does not depend
    // on the view's measured size.
    var options = RequestOptions().disallowHardwareConfig()
    //占位图
    if (drawable != null) {
        options = options.placeholder(drawable).error(drawable)
    }
    if (TextUtils.isEmpty(path)) {
        Glide.with(context)
            .load(path)
            .apply(options)
            .listener(listener)
            .into(this)
    } else {
        val url: GlideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(
                path, LazyHeaders.Builder().addHeader(
                    "Referer",
                    context.resources.getString(R.string.img_referer_key)
                ).build()
            )
        } else {
            GlideUrl(path)
        }
        if (radius != 0) {
            options = options
                .transforms(CenterCrop(), RoundedCorners(radius))
            Glide.with(context)
                .load(url)
                .apply(options)
                .thumbnail(loadTransform(context, drawable, radius))
                .listener(listener)
                .into(this)
        } else {
            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(this)
        }
    }
}


/**
 * Returns the url unchanged; width, height and context are not read.
 */
fun createNewUrl(context: Context, width: Int, height: Int, url: String?): String? {
    return url;
}

/**
 * 根据 img_cut 配置和控件尺寸，在 URL 后追加缩略图尺寸参数：
 * img_cut == 1 时追加 imageMogr2/thumbnail/，否则追加 picturesize=
 * img_cut == 0 且 URL 已含 picturesize 时原样返回
 */
fun createSizeUrl(context: Context, width: Int, height: Int, url: String?): String {
    // Null or empty input gives "", which the load overloads pass on as the model.
    if (url.isNullOrEmpty()) return ""
    // img_cut 0 with an existing picturesize parameter returns the URL as is, 1 selects the
    // thumbnail suffix, and any other value uses picturesize.
    val index: Int = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut
    var endStr = ""
    if (index == 0 && url.contains("picturesize")) {
        return url
    } else if (index == 1) {
        // The suffix starts with '&' when the URL already has a query and with '?' otherwise.
        endStr = if (url.contains("?")) {
            "&imageMogr2/thumbnail/"
        } else {
            "?imageMogr2/thumbnail/"
        }
    } else {
        endStr = if (url.contains("?")) {
            "&picturesize="
        } else {
            "?picturesize="
        }
    }
    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    windowManager.getDefaultDisplay().getMetrics(outMetrics)
    // Screen and view sizes are all converted to dp before they are compared.
    val screenWidth = px2dp(context, outMetrics.widthPixels.toFloat())
    val screenHeight = px2dp(context, outMetrics.heightPixels.toFloat())
    val width = px2dp(context, width.toFloat())
    val height = px2dp(context, height.toFloat())
    var sizeUrl: String = ""
    // Width wins over height; a view 100 dp wide on a 360 dp screen passes 100 < 240 (w = 200) and
    // then 100 < 120 (w = 300), giving "?imageMogr2/thumbnail/300x" or "?picturesize=300x0".
    if (width > 0) {
        var w = width
        if (width < screenWidth * 2 / 3) {
            w = width * 2
        }
        // Checked second, so views narrower than a third of the screen end up at three times their
        // width rather than twice.
        if (width < screenWidth / 3) {
            w = width * 3
        }
        sizeUrl = if (index == 1) {
            "${endStr}${w}x"
        } else {
            "${endStr}${w}x0"
        }
    } else if (height > 0) {
        // Used only when the width is 0 or less; 0 stands for the free side, and with img_cut 1
        // that side is left empty.
        var h = height
        if (height < screenHeight * 2 / 3) {
            h = height * 2
        }
        if (height < screenHeight / 3) {
            h = height * 3
        }
        sizeUrl = if (index == 1) {
            "${endStr}x${h}"
        } else {
            "${endStr}0x${h}"
        }
    } else {
        // With neither side measured, the full screen width in dp is requested.
        sizeUrl = if (index == 1) {
            "${endStr}${screenWidth}x"
        } else {
            "${endStr}${screenWidth}x0"
        }
    }
    Log.e("sizeUrl", url + sizeUrl)
    return url + sizeUrl
}

fun px2dp(context: Context, pxVal: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before the truncation rounds to the nearest unit; 1080 px at density 3 gives
    // 360.5, which becomes 360.
    return (pxVal / scale + 0.5f).toInt()
}


fun dp2px(context: Context, dpValue: Int): Int? {
    val scale = context.resources.displayMetrics.density
    // Rounds in the same way as px2dp; the result is never null despite the nullable type.
    return (dpValue * scale + 0.5f).toInt()
}


fun getOvalBitmap(bitmap: Bitmap?): Bitmap? {// 根据源图新建一个Bitmap对象
    // A null bitmap is returned as null.
    bitmap ?: return bitmap
    // The output keeps the source size, so a non-square bitmap becomes an ellipse rather than a
    // circle.
    val output = Bitmap.createBitmap(
        bitmap.width, bitmap
            .height, Bitmap.Config.ARGB_8888
    );
    val canvas: Canvas = Canvas(output)
    val paint = Paint()
    val rect: Rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)
    paint.isAntiAlias = true
    // The canvas is cleared to transparent so that only the oval can keep pixels.
    canvas.drawARGB(0, 0, 0, 0) // 背景为圆形
    paint.color = -0xbdbdbe
    canvas.drawOval(rectF, paint)
    // 核心代码，取两者相交的部分
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
    canvas.drawBitmap(bitmap, rect, rect, paint)
    return output
}

/**
 * Parsing first into JsonObject elements avoids needing a generic type for T; each element is then
 * converted on its own, so every array element must be a JSON object.
 */
fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
    val type: Type = object : TypeToken<ArrayList<JsonObject>>() {}.type
    val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
    val arrayList = ArrayList<T>()
    for (jsonObject in jsonObjects) {
        arrayList.add(Gson().fromJson<T>(jsonObject, clazz))
    }
    return arrayList
}

fun isFastClick(): Boolean {
    var flag = true
    val currentClickTime = System.currentTimeMillis()
    // Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call;
    // calls at 0, 1500 and 3000 ms return true, false, false, because the false call also moves
    // lastClickTime.
    if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
        flag = true
    } else {
        flag = false
    }
    // Updated on every call, whatever the result.
    lastClickTime = currentClickTime
    return flag
}

/**
 * 普通函数形式的 ImageView.load(path, drawable)；Java 中 FunKt.load 即扩展函数本身
 */
@JvmName("loadInto")
fun load(view: ImageView, path: String?, drawable: Drawable?) {
    // Exists for callers that pass the view as an argument; the JvmName keeps its JVM signature
    // apart from the extension, which compiles to the same parameters.
    view.load(path, drawable)
}

//供普通函数写法调用
@JvmName("loadInto")
fun load(view: ImageView, path: String?) {
    // Also named loadInto on the JVM, told apart from the three-argument form by parameter count.
    view.load(path)
}

/**
 * Renamed because the Context.toast extension compiles to the same JVM signature.
 */
@JvmName("toastOf")
fun toast(context: Context, text: CharSequence) {
    context.toast(text)
}

@JvmName("createNewUrlExt")
fun Context.createNewUrl(width: Int, height: Int, url: String?): String? {
    // Resolves to the top-level four-argument createNewUrl, not to this extension, so it does not
    // recurse.
    return createNewUrl(this, width, height, url)
}
