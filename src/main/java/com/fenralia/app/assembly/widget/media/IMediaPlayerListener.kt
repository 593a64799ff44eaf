/*
 * Engine events sent to the listener; `onError` returns whether the error was handled.
 */
package com.fenralia.app.assembly.widget.media

/**
 * 播放内核回调给代理的事件
 */
interface IMediaPlayerListener {
    fun onPrepared()
    fun onSeekComplete()
    fun onCompletion()
    fun onError(what: Int, extra: Int): Boolean
    fun onBufferingUpdate(percent: Int)
}
