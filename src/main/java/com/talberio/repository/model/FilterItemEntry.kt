package com.talberio.repository.model

/** 文章统计的筛选项 */
data class FilterItemEntry(val name: String)
