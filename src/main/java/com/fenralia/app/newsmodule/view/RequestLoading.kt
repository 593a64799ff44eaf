/*
 * Top-level helpers that drive a shared loading overlay: closeLoading hides it, and the other two
 * show it with the spinner hidden and a message in its place.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding

/** 加载完成：收起加载层 */
fun closeLoading(loading: LibRequestLoadingLayoutBinding) {
    loading.root.visibility = View.GONE
}

/** 请求失败：显示网络错误 */
fun showNetError(loading: LibRequestLoadingLayoutBinding) {
    showMessage(loading, R.string.radio_net_error)
}

/** 列表为空：显示暂无内容 */
fun showNoContent(loading: LibRequestLoadingLayoutBinding) {
    showMessage(loading, R.string.radio_no_content)
}

private fun showMessage(loading: LibRequestLoadingLayoutBinding, text: Int) {
    // Makes the overlay visible again, since closeLoading may have hidden it.
    loading.root.visibility = View.VISIBLE
    loading.loadingProgress.visibility = View.GONE
    loading.loadingText.setText(text)
}
