/*
 * Receives duration and position from TikTokController on each progress update.
 */
package com.torvarex.project.shanshipin.utils.tiktok

/**
 * 播放进度回调（毫秒）
 */
interface TimeProgressListener {
    fun onTimeProgress(duration: Int, position: Int)
}
