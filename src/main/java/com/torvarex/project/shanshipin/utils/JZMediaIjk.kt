package com.torvarex.project.shanshipin.utils

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * 直播播放引擎。原引擎要本机库，这里由系统 MediaPlayer 播放（JZMediaSystem）
 */
class JZMediaIjk(jzvd: Jzvd) : JZMediaSystem(jzvd)
