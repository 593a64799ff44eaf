// Stand-in for the preview player view of the vendor library com.xbkp.publiclibrary (no source
// here): title, play/pause button and position, driving the player of the bound AudioService.
package com.xbkp.publiclibrary.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.assembly.widget.media.IMediaStateListener

class AudioPrePlayer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), IMediaStateListener {
    private val titleView = TextView(context)
    private val timeView = TextView(context)
    private val playButton = TextView(context)
    private var service: AudioService? = null

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(timeView)
        addView(playButton)
        playButton.text = "播放"
        playButton.setOnClickListener {
            val player = service?.player ?: return@setOnClickListener
            when (player.state) {
                4 -> player.pause()
                9 -> player.retry()
                else -> player.start()
            }
        }
    }

    fun setAudioService(service: AudioService) {
        this.service = service
        service.player.addMediaStateListener(this)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** Loads the url and plays it once prepared. */
    fun setUrlAsync(url: String) {
        val player = service?.player ?: return
        player.autoPlay = true
        player.setUrl(url)
    }

    fun pause() {
        service?.player?.pause()
    }

    fun stop() {
        service?.player?.stop()
        service?.player?.stateListeners?.remove(this)
    }

    override fun onPlayerStateChanged(state: Int) {
        playButton.text = if (state == 4) "暂停" else "播放"
        when (state) {
            2 -> timeView.text = "加载中"
            9 -> timeView.text = "播放失败"
        }
    }

    override fun onProgress(position: Long, duration: Long) {
        timeView.text = time(position) + " / " + time(duration)
    }

    private fun time(ms: Long) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)
}
