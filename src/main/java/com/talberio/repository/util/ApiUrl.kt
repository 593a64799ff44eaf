package com.talberio.repository.util

import com.fenralia.app.reslib.util.DataInvokeUtil

/**
 * 写作助手的接口地址，SERVER 为应用的服务地址（DataInvokeUtil.ServerURL，取自 R.string.apihost）
 */
object ApiUrl {
    val SERVER: String
        get() = DataInvokeUtil.ServerURL

    /** 音频素材库 */
    const val AUDIO_LIBRARY = "audio/library"

    /** VMS 音频库 */
    const val VMS_AUDIO_LIBRARY = "audio/vms_library"
}
