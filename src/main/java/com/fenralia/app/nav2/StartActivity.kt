/*
 * Opens an activity of this app by class name; no intent flags are added.
 */
package com.fenralia.app.nav2

import android.content.Context
import android.content.Intent

/**
 * 按类名打开页面
 */
fun startActivity(context: Context, className: String) {
    context.startActivity(Intent().setClassName(context, className))
}
