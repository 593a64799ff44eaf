/*
 * Empty default bodies let implementers override only the events they need.
 */
package com.fenralia.app.assembly.widget.media

/**
 * 播放状态监听，按需重写
 */
interface IMediaStateListener {
    fun onPlayerStateChanged(state: Int) {}
    fun onProgress(position: Long, duration: Long) {}
    fun onSeekComplete() {}
    fun onBufferingUpdate(percent: Int) {}
}
