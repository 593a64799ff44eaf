package com.fenralia.app.newsmodule.fragment.ugc.detail

import java.io.Serializable

/**
 * 短视频列表的来源：栏目、作者和作品状态
 */
class CatalogMod(val catalogId: String?, val userId: String?, val status: String?) : Serializable
