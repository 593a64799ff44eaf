/*
 * Callback that TikTokRenderViewFactory's render view calls with each video size it is given.
 */
package com.torvarex.project.shanshipin.activity

/**
 * 视频尺寸得到后的回调
 */
interface IVideoSizeChange {
    fun onVideoSize(videoWidth: Int, videoHeight: Int)
}
