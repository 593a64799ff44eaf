/*
 * Posts false on the LOGIN_UI LiveEventBus channel so its observers see the logged-out state.
 */
package com.fenralia.app.nav2

import com.jeremyliao.liveeventbus.LiveEventBus

/** 登录状态变化的事件名，值为是否已登录 */
const val LOGIN_UI = "nav2_login_ui"

/**
 * 退出登录后通知导航切换为未登录状态
 */
fun noLoginUI() {
    LiveEventBus.get(LOGIN_UI, Boolean::class.java).post(false)
}
