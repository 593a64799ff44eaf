/*
 * Wraps an IMediaKernel and keeps the player state as an integer code. Each command reaches the
 * kernel only from the states that allow it; calls in other states are logged and ignored. The
 * kernel reports back through the listener callbacks here, which move the state and relay events
 * to every registered IMediaStateListener. A normal run goes setUrl or setDataSource (0 to 1),
 * prepareAsync (2), onPrepared (3), start (4), then pause, stop, onCompletion or onError. While
 * playing, a Handler message loop polls position and duration for the listeners.
 */
package com.fenralia.app.assembly.widget.media

import android.os.Handler
import android.os.Message
import android.util.Log

/**
 * 播放器代理，维护播放状态并分发给状态监听
 * 状态码：0 空闲 1 已初始化 2 准备中 3 已准备 4 播放中 5 暂停 6 停止 7 播放完成 8 已释放 9 错误
 */
open class MediaProxy(private var iPlayer: IMediaKernel) : IMediaPlayer, IMediaPlayerListener, Handler.Callback {

    companion object {
        /**
         * What code for the progress polling message; only this handler reads it.
         */
        const val UPDATE_POSITION = 100
    }
    /**
     * Each assignment is followed by an onPlayerStateChanged broadcast, except in release, where a
     * kernel exception skips both.
     */
    var state = 0

    /**
     * Listeners are called in the order they were added; adding the same listener twice makes it
     * receive every callback twice.
     */
    var stateListeners = mutableListOf<IMediaStateListener>()
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this proxy, and every tick runs there.
     */
    val handler = Handler(this)

    var sourceUrl : String? = null

    /**
     * When true, onPrepared starts playback by itself.
     */
    var autoPlay : Boolean = false

    /**
     * Set by retry and cleared in onPrepared, so a retried source starts playing once even when
     * autoPlay is false.
     */
    var isRetry: Boolean = false

    init {
        // Registers this proxy so that the kernel's prepared, completion, error, seek and
        // buffering events arrive here.
        iPlayer.setMediaPlayerListener(this)
    }

    /**
     * 当前状态
     */
    override fun getCurrentState(): Int {
        return state
    }


    /**
     * 添加状态监听
     * @param listener
     */
    fun addMediaStateListener(listener: IMediaStateListener) {
        stateListeners.add(listener)
    }

    /**
     * Each UPDATE_POSITION tick reports progress and queues the next tick 200 ms later. The loop
     * runs until pause, stop, reset, release, onCompletion or onError removes the message.
     */
    override fun handleMessage(msg: Message): Boolean {
        // The catch sits outside the loop, so if a listener or the kernel throws, the next tick is
        // not queued and polling stops.
        try {
            when (msg.what) {
                UPDATE_POSITION -> {
                    for (listener in stateListeners) {
                        listener.onProgress(getCurrentPosition(), getDuration())
                    }
                    handler.sendEmptyMessageDelayed(UPDATE_POSITION, 200)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true marks the message as handled by this callback.
        return true
    }

    override fun start() {
        Log.d("PlayerProxy", "start()")
        when (state) {
            // Here start only prepares; playback begins in onPrepared only if autoPlay or isRetry
            // is set. For example, start in state 6 with autoPlay false ends at state 3, not 4.
            1, 6 -> prepareAsync()    // 先加载
            3, 5, 7 -> {
                // The tick is queued before the kernel starts and removed again if starting
                // throws.
                handler.sendEmptyMessage(UPDATE_POSITION)
                try {
                    iPlayer.start()
                    state = 4
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.removeMessages(UPDATE_POSITION)
                    state = 9
                }

                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
            else -> {
                // Other states only log; no state change is broadcast.
                Log.e("FUN_ERROR", "fun start() -> LPState" + ".CODE:" + state)
            }
        }

    }

    override fun pause() {
        Log.d("PlayerProxy", "pause()")
        when (state) {
            // Pausing in state 5 pauses the kernel again and rebroadcasts 5.
            4, 5 -> {
                handler.removeMessages(UPDATE_POSITION)
                try {
                    iPlayer.pause()
                    state = 5
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = 9
                }

                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
            else -> {
                Log.e("FUN_ERROR", "fun pause() -> LPState" + ".CODE:" + state)
            }
        }
    }

    override fun stop() {
        Log.d("PlayerProxy", "stop()")
        when (state) {
            // Stopping is allowed again in state 6, and a later start from 6 prepares the source
            // again.
            3, 4, 5, 6, 7 -> {
                handler.removeMessages(UPDATE_POSITION)
                try {
                    iPlayer.stop()
                    state = 6
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = 9
                }

                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
            else -> {
                Log.e("FUN_ERROR", "fun stop() -> LPState" + ".CODE:" + state)
            }
        }
    }

    override fun release() {
        Log.d("PlayerProxy", "release()")
        try {
            handler.removeMessages(UPDATE_POSITION)
            // There is no state check, so release works from any state; the kernel is reset before
            // it is released.
            iPlayer.reset()
            iPlayer.release()
            state = 8
            for (listener in stateListeners) {
                listener.onPlayerStateChanged(state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If reset lands in state 9, setDataSource only logs, and isRetry stays set until the next
     * onPrepared.
     */
    override fun retry() {
        Log.d("PlayerProxy", "retry()")
        isRetry = true
        reset()
        setDataSource(sourceUrl)
    }

    override fun reset() {
        // The state becomes 0 unless the kernel reset throws, and it is broadcast either way.
        var targetState = 0
        handler.removeMessages(UPDATE_POSITION)
        try {
            Log.d("PlayerProxy", "reset()")
            iPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
            targetState = 9
        }

        state = targetState
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun seekTo(msec: Long) {

        when (state) {
            // Seeking does not change the state; progress ticks restart in onSeekComplete.
            3, 4, 5, 7 -> iPlayer.seekTo(msec)
            else -> {
                Log.e("FUN_ERROR", "fun seek() -> LPState" + ".CODE:" + state)
            }
        }
    }

    override fun setDataSource(url: String?) {
        Log.d("PlayerProxy", "setDataSource: " + url)
        when (state) {
            // A source is accepted only from idle; setUrl resets first so that it can reach this
            // branch from other states.
            0 -> {
                // 记下地址，retry() 重新加载用
                sourceUrl = url
                try {
                    iPlayer.setDataSource(url)
                    state = 1
                    for (listener in stateListeners) {
                        listener.onPlayerStateChanged(state)
                    }
                    // Listeners see 1 and then, right after, 2 from prepareAsync.
                    prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = 9
                    for (listener in stateListeners) {
                        listener.onPlayerStateChanged(state)
                    }
                }

            }
            else -> Log.e("FUN_ERROR", "fun setDataSource() -> LPState" + ".CODE:" + state)
        }
    }

    /**
     * No state check here; this is reached from setDataSource and from start in states 1 and 6.
     */
    override fun prepareAsync() {
        Log.d("PlayerProxy", "prepareAsync")
        try {
            iPlayer.prepareAsync()
            state = 2
        } catch (e: Exception) {
            e.printStackTrace()
            state = 9
        }

        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun setUrl(url: String?) {
        Log.d("PlayerProxy", "setUrl")
        sourceUrl = url
        // From state 4, for example, this goes 4 to 0 through reset, then 1 and 2 through
        // setDataSource.
        if (state != 0) {
            reset()
        }
        setDataSource(url)
    }

    override fun setLooping(looping: Boolean) {
        if (state != 9) {
            iPlayer.setLooping(looping)
        }
    }

    override fun getDuration(): Long {
        return when (state) {
            // -1 means the duration is not known in states 0, 1, 2, 8 and 9.
            3, 4, 5, 6, 7 -> iPlayer.getDuration()
            else -> -1
        }
    }

    override fun setEnableMediaCodec(isEnable: Boolean) {
        iPlayer.setEnableMediaCodec(isEnable)
    }

    override fun getCurrentPosition(): Long {
        // Unlike getDuration, this is not gated by state.
        return iPlayer.getCurrentPosition()
    }

    override fun onPrepared() {
        Log.d("PlayerProxy", "onPrepared()")
        state = 3
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
        // State 3 is broadcast before start runs, so listeners see 3 and then 4.
        if (autoPlay || isRetry) {
            isRetry = false
            start()
        }
    }

    override fun onSeekComplete() {
        Log.d("PlayerProxy", "onSeekComplete()")
        // 先移除已排队的进度消息，只留一个轮询
        handler.removeMessages(UPDATE_POSITION)
        handler.sendEmptyMessage(UPDATE_POSITION)
        for (listener in stateListeners) {
            listener.onSeekComplete()
        }
    }

    /**
     * From state 7, start plays again directly without preparing the source again.
     */
    override fun onCompletion() {
        Log.d("PlayerProxy", "onCompletion()")
        state = 7
        handler.removeMessages(UPDATE_POSITION)
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun onError(what: Int, extra: Int): Boolean {
        Log.d("PlayerProxy", "onError() what:" + what + " extra:" + extra)
        // After an error, only reset, setUrl or retry lead back to idle; setLooping is skipped
        // while the state is 9.
        state = 9
        handler.removeMessages(UPDATE_POSITION)
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
        return true
    }

    /**
     * The buffering percentage is forwarded unchanged, whatever the current state.
     */
    override fun onBufferingUpdate(percent: Int) {
        Log.d("PlayerProxy", "onBufferingUpdate $percent")
        for (listener in stateListeners) {
            listener.onBufferingUpdate(percent)
        }
    }
}
