// Stand-in for Anko (org.jetbrains.anko, not served): background task and main-thread post.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val pool = Executors.newSingleThreadExecutor()

fun <T> T.doAsync(task: T.() -> Unit): Future<*> = pool.submit { task() }

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
