/*
 * Render view factory built through create. Its texture views pass each video size on to the given
 * IVideoSizeChange after the base class applies it, so the page can resize its player once the
 * size is known.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * 渲染视图：得到视频尺寸时通知页面调整播放器大小
 */
class TikTokRenderViewFactory private constructor(private val sizeChange: IVideoSizeChange) : RenderViewFactory() {

    override fun createRenderView(context: Context): IRenderView = object : TextureRenderView(context) {
        override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            super.setVideoSize(videoWidth, videoHeight)
            sizeChange.onVideoSize(videoWidth, videoHeight)
        }
    }

    companion object {
        fun create(sizeChange: IVideoSizeChange) = TikTokRenderViewFactory(sizeChange)
    }
}
