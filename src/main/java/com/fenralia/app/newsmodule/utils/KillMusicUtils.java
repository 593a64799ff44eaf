package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放视频前让其它音频停下：取得临时音频焦点
 */
public class KillMusicUtils {

    @SuppressWarnings("deprecation")
    public static void stopAudioPlay(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
