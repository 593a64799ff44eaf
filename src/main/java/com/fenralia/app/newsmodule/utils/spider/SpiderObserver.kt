package com.fenralia.app.newsmodule.utils.spider

import androidx.lifecycle.Observer

/**
 * 关注状态的观察者：由 SpiderKit 登记和移除
 */
interface SpiderObserver : Observer<SpiderStatus>
