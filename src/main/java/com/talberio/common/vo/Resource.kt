package com.talberio.common.vo

enum class Status { LOADING, SUCCESS, ERROR }

/** 加载结果：状态与数据 */
class Resource<T>(val status: Status, val data: T?)
