/*
 * Maps a state type to <filesDir>/placeholder/<type>.png, e.g. "network" to
 * .../placeholder/network.png, returning the absolute path only when that file exists.
 */
package com.fenralia.app.model.utils

import android.content.Context
import java.io.File

/**
 * 本地保存的状态图（loading / noContent / network），没有时返回空串
 */
fun getPlaceholderPath(context: Context, type: String): String {
    val file = File(File(context.filesDir, "placeholder"), "$type.png")
    return if (file.exists()) file.absolutePath else ""
}
