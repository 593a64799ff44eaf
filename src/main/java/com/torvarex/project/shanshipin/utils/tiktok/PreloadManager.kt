/*
 * Downloads short videos ahead of the current page into a tiktok cache folder so they can play
 * from disk. Pages register their address by position, and resumePreload queues downloads for the
 * next or previous PRELOAD_LENGTH positions on one background thread. getPlayUrl returns the
 * cached file once it exists. pausePreload only sets a flag that makes queued downloads return
 * without fetching, and the single instance is built from the application context.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.fenralia.app.reslib.util.DataInvokeUtil
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * 视频预加载：把当前页前后 PRELOAD_LENGTH 页的视频下载到缓存目录，已下载完的视频从本地播放；
 * 翻页时暂停，停下后按方向继续
 */
class PreloadManager private constructor(context: Context) {

    private val cacheDir = File(context.cacheDir, "tiktok").apply { mkdirs() }
    private val executor = Executors.newSingleThreadExecutor()
    /** 位置 -> 地址 */
    private val tasks = HashMap<Int, String>()
    @Volatile
    private var paused = false

    fun addPreloadTask(url: String, position: Int) {
        tasks[position] = url
    }

    fun removeAllPreloadTask() {
        tasks.clear()
    }

    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        paused = true
    }

    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        paused = false
        // Going forward from position 5 covers 6 and 7; going in reverse covers 3 and 4, because
        // until leaves out 5.
        val range = if (isReverseScroll) position - PRELOAD_LENGTH until position else position + 1..position + PRELOAD_LENGTH
        for (i in range) {
            val url = tasks[i] ?: continue
            executor.execute { download(url) }
        }
    }

    private fun download(url: String) {
        val file = cacheFile(url)
        if (paused || file.exists()) {
            return
        }
        try {
            DataInvokeUtil.getClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return
                // The body is written to a .part file and then renamed, so the name getPlayUrl
                // checks appears only once the file is complete.
                val part = File(file.path + ".part")
                part.writeBytes(response.body()!!.bytes())
                part.renameTo(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cache file is named by the url's hashCode in hex, so the same url always maps to the
     * same file.
     */
    private fun cacheFile(url: String) = File(cacheDir, Integer.toHexString(url.hashCode()))

    /** 已下载完时给本地文件，否则原地址 */
    fun getPlayUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) file.absolutePath else url
    }

    companion object {
        private const val PRELOAD_LENGTH = 2
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager {
            return instance ?: PreloadManager(context.applicationContext).also { instance = it }
        }
    }
}
