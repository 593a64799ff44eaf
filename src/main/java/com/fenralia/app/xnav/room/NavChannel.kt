package com.fenralia.app.xnav.room

/**
 * 本地保存的栏目：show=1 在我的栏目，0 在分类栏目
 */
class NavChannel(var id: String, var name: String, var tag_name: String, var snavigate_type: Int, var show: Int)
