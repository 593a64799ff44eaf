package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R

/**
 * 短视频播放页：播放列表中当前位置的视频
 */
class LiteAvDetailActivity : AppCompatActivity() {

    companion object {
        fun startActivity(context: Context, mod: LiteAvStartMod) {
            context.startActivity(Intent(context, LiteAvDetailActivity::class.java).putExtra("mod", mod))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lite_av_detail)
        val mod = intent.getSerializableExtra("mod") as LiteAvStartMod
        val item = mod.metas?.getOrNull(mod.position) ?: return finish()
        findViewById<TextView>(R.id.liteav_title)!!.text = item.title
        val video = findViewById<VideoView>(R.id.liteav_video)!!
        video.setVideoURI(Uri.parse(item.tipVideoAdress))
        video.start()
    }
}
