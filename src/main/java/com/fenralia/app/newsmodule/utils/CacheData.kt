/*
 * Caches server reply text per column id in the private news_list_cache preferences and rebuilds
 * it into a receiver on demand. saveData stores the raw string, and readData creates the given
 * BaseMessageReciver class and lets its parse method read the text back. Both go through
 * requireContext, so the fragment must be attached.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.BaseMessageReciver

/**
 * 列表第一页缓存，按栏目 id 保存回复原文
 */
private fun Fragment.cachePreferences() =
    requireContext().getSharedPreferences("news_list_cache", Context.MODE_PRIVATE)

fun saveData(fragment: Fragment, id: String?, data: String) {
    // apply updates the in-memory preferences at once and writes to disk in the background.
    fragment.cachePreferences().edit().putString(id, data).apply()
}

fun <T : BaseMessageReciver> readData(fragment: Fragment, id: String?, clazz: Class<T>): T? {
    // No entry for the id returns null without creating a receiver.
    val text = fragment.cachePreferences().getString(id, null) ?: return null
    return try {
        // newInstance needs a public no-argument constructor; failing to create the receiver or a
        // parse exception yields null instead of throwing.
        clazz.newInstance().apply { parse(text) }
    } catch (e: Exception) {
        null
    }
}
