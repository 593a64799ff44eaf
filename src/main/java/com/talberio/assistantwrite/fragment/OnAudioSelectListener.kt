package com.talberio.assistantwrite.fragment

import com.talberio.assistantwrite.bean.Audio

/**
 * 音频列表选中回调，由宿主页面实现
 */
interface OnAudioSelectListener {
    fun onSelected(audio: Audio)
}
