// Stand-in for the audio service of the vendor library com.xbkp.publiclibrary (no source here):
// a bound service that holds one player, the app's MediaProxy over the system MediaPlayer.
package com.xbkp.publiclibrary.audio

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.MediaProxy

class AudioService : Service() {
    inner class MyBinder : Binder() {
        val service: AudioService
            get() = this@AudioService
    }

    val player = MediaProxy(AndroidKernel())

    override fun onBind(intent: Intent?): IBinder = MyBinder()

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
