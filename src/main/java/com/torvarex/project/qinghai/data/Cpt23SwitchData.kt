package com.torvarex.project.qinghai.data

/**
 * 频道切换数据：所选频道 id、是否显示默认新闻、取列表的栏目 id
 */
data class Cpt23SwitchData(val id: String, val show_default_news: String, val get_list_catalog_id: String)
