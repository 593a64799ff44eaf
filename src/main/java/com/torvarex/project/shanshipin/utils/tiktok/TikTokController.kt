/*
 * Video controller with no layout of its own (layout id 0) that forwards each progress update to
 * timeProgressListener, when one is set, after the base handling.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * 短视频控制器：没有自己的界面，进度交给 timeProgressListener
 */
class TikTokController(context: Context) : BaseVideoController(context) {

    var timeProgressListener: TimeProgressListener? = null

    override fun getLayoutId(): Int = 0

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        timeProgressListener?.onTimeProgress(duration, position)
    }
}
