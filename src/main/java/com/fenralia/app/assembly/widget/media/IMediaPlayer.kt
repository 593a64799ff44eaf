/*
 * Player-level control contract with the kernel's controls plus `getCurrentState`, `retry` and
 * `setUrl`, where the state is reported as an Int.
 */
package com.fenralia.app.assembly.widget.media

/**
 * 播放器控制接口
 */
interface IMediaPlayer {
    fun getCurrentState(): Int
    fun start()
    fun pause()
    fun stop()
    fun release()
    fun retry()
    fun reset()
    fun seekTo(msec: Long)
    fun setDataSource(url: String?)
    fun prepareAsync()
    fun setUrl(url: String?)
    fun setLooping(looping: Boolean)
    fun getDuration(): Long
    fun setEnableMediaCodec(isEnable: Boolean)
    fun getCurrentPosition(): Long
}
