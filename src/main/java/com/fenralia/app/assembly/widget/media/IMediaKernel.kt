/*
 * Contract for an interchangeable playback engine covering lifecycle, seeking, looping and timing
 * in milliseconds, with one listener that receives the engine's events.
 */
package com.fenralia.app.assembly.widget.media

/**
 * 播放内核
 */
interface IMediaKernel {
    fun setMediaPlayerListener(listener: IMediaPlayerListener)
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun seekTo(msec: Long)
    fun setDataSource(url: String?)
    fun prepareAsync()
    fun setLooping(looping: Boolean)
    fun getDuration(): Long
    fun setEnableMediaCodec(isEnable: Boolean)
    fun getCurrentPosition(): Long
}
