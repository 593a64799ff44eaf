package com.fenralia.app.fbnavsk

import android.view.View
import androidx.fragment.app.Fragment
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * 导航页选中时的二楼样式：特效 1 显示顶部提示头，其它隐藏
 */
fun initFStyle(fragment: HqyNavFragment, refreshLayout: XSmartRefreshLayout?, headerView: View?) {
    headerView?.visibility = if (fragment.navigate?.special_effect == 1) View.VISIBLE else View.GONE
    navPaddingTopMatch(fragment)
}

/**
 * 内容顶部与导航底部对齐：导航不覆盖内容时不留白
 */
fun navPaddingTopMatch(fragment: Fragment) {
    fragment.view?.let { it.setPadding(it.paddingLeft, 0, it.paddingRight, it.paddingBottom) }
}
