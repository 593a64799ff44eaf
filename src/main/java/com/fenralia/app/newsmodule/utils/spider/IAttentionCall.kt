package com.fenralia.app.newsmodule.utils.spider

/**
 * 关注操作的结果回调
 */
interface IAttentionCall
