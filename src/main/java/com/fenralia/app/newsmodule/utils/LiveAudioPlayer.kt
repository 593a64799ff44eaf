/*
 * Plays live audio in the background through one lazily created MediaProxy shared by the whole
 * file. Starting an item clears old state listeners and registers one that broadcasts progress and
 * completion with that item's id, then turns on auto-play and sets the URL. Pause, resume and stop
 * act on the same player.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.content.Intent
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/**
 * 直播音频的后台播放：全应用一个播放器；播放中以广播 AudioLive_UpdateTime 报进度，播完发 AudioLiveComplete，
 * 广播里 Intent.EXTRA_LOCUS_ID 带文章 id
 */
private var livePlayer: MediaProxy? = null

fun playBackgroundLiveAudio(context: Context, item: ArticleItem, audio: String, catalog: CatalogItem) {
    val app = context.applicationContext
    // Created on first use and then reused, so starting a new item switches the one player instead
    // of running two at once.
    val player = livePlayer ?: MediaProxy(AndroidKernel()).also { livePlayer = it }
    // Clearing first keeps a previous item's listener from broadcasting under the old id.
    player.stateListeners.clear()
    player.addMediaStateListener(object : IMediaStateListener {
        override fun onProgress(position: Long, duration: Long) {
            // Each progress tick sends only the article id; position and duration are not put in
            // the broadcast.
            app.sendBroadcast(Intent("AudioLive_UpdateTime").putExtra(Intent.EXTRA_LOCUS_ID, item.id))
        }

        override fun onPlayerStateChanged(state: Int) {
            // The completion broadcast goes out when the player reports state 7.
            if (state == 7) {
                app.sendBroadcast(Intent("AudioLiveComplete").putExtra(Intent.EXTRA_LOCUS_ID, item.id))
            }
        }
    })
    player.autoPlay = true
    player.setUrl(audio)
}

/**
 * These controls use a safe call, so they do nothing until playBackgroundLiveAudio has created the
 * player.
 */
fun pauseLiveAudio(context: Context) {
    livePlayer?.pause()
}

fun resumeLiveAudio(context: Context) {
    livePlayer?.start()
}

fun stopPlayLiveAudio(context: Context) {
    livePlayer?.stop()
}
