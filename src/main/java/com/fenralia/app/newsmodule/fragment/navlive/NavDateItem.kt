package com.fenralia.app.newsmodule.fragment.navlive

/**
 * 日期条的一天：title 星期或“今天”，summary 月-日，date 请求节目单用的 yyyy-MM-dd
 */
data class NavDateItem(val title: String, val summary: String, val date: String)
