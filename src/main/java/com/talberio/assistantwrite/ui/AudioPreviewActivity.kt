/*
 * Plays one audio item passed in through the launching intent's "url" and "title" extras. onCreate
 * binds to AudioService and applies the theme colours. When the binding connects,
 * onServiceConnected hands the service and the stored url to the AudioPrePlayer view. Playback is
 * paused in onPause and stopped in onDestroy, which also unbinds the service.
 */
package com.talberio.assistantwrite.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.talberio.assistantwrite.R
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.xbkp.publiclibrary.audio.AudioPrePlayer
import com.xbkp.publiclibrary.audio.AudioService
import kotlinx.android.synthetic.main.activity_audio_preview.*
import org.jetbrains.anko.backgroundColor

class AudioPreviewActivity : AppConvergentActivity(), ServiceConnection {
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_preview)
        val serviceIntent = Intent().apply {
            setClass(this@AudioPreviewActivity, AudioService::class.java)
        }
        // BIND_AUTO_CREATE starts AudioService if it is not already running. The connection
        // callback arrives on the main thread after onCreate returns, so url has already been read
        // by the time it is used.
        bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
        val config = AppConfigManager.getInstance().get()
        val statusBarColor = Color.parseColor(config.theme.color)
        window.statusBarColor =
            statusBarColor


        val topBarBackground = Color.parseColor(config.theme.topbarColor)
        topBarLayout.backgroundColor = statusBarColor
        back.imageTintList = Utils.getColorStateList(topBarBackground)
        back.setOnClickListener {
            finish()
        }
        // The confirm view is hidden and the title is left blank, because the item's name is shown
        // in nameView instead.
        makeSure.visibility = View.GONE
        titleTextView.text = ""
        titleTextView.setTextColor(topBarBackground)
        // Extras come from the intent that launched this activity
        url = intent.getStringExtra("url")
        val name = intent.getStringExtra("title")
        nameView.text = name
    }

    override fun onPause() {
        findViewById<AudioPrePlayer>(R.id.audioPlayer)?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is stopped before unbindService so it can still reach the service. This
        // unbind matches the bind made in onCreate.
        findViewById<AudioPrePlayer>(R.id.audioPlayer)?.stop()
        unbindService(this)
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is AudioService.MyBinder) {
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setAudioService(service.service)
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setTitle("")
            // If the "url" extra is missing, url is null, and toString turns it into the text
            // "null", which is then passed as the address.
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setUrlAsync(url.toString())

        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
