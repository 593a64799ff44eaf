/*
 * Implements the playback-kernel contract by forwarding each call to one platform MediaPlayer
 * created with the object. `setMediaPlayerListener` bridges the prepared, seek, completion, error
 * and buffering events to the listener. Events fired before it is called reach no listener.
 */
package com.fenralia.app.assembly.widget.media

import android.media.MediaPlayer

/**
 * 系统 MediaPlayer 内核
 */
class AndroidKernel : IMediaKernel {

    private val player = MediaPlayer()
    private var listener: IMediaPlayerListener? = null

    override fun setMediaPlayerListener(listener: IMediaPlayerListener) {
        this.listener = listener
        player.setOnPreparedListener { listener.onPrepared() }
        player.setOnSeekCompleteListener { listener.onSeekComplete() }
        player.setOnCompletionListener { listener.onCompletion() }
        // The listener's Boolean is returned to MediaPlayer, where true marks the error as handled
        // and stops the completion callback that would otherwise follow.
        player.setOnErrorListener { _, what, extra -> listener.onError(what, extra) }
        player.setOnBufferingUpdateListener { _, percent -> listener.onBufferingUpdate(percent) }
    }

    override fun start() = player.start()

    override fun pause() = player.pause()

    override fun stop() = player.stop()

    override fun reset() = player.reset()

    override fun release() = player.release()

    /**
     * The milliseconds are narrowed to Int for MediaPlayer.
     */
    override fun seekTo(msec: Long) = player.seekTo(msec.toInt())

    override fun setDataSource(url: String?) = player.setDataSource(url)

    override fun prepareAsync() = player.prepareAsync()

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun getDuration(): Long = player.duration.toLong()

    override fun setEnableMediaCodec(isEnable: Boolean) {}

    override fun getCurrentPosition(): Long = player.currentPosition.toLong()
}
