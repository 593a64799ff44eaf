/*
 * Requests lasting audio focus on the music stream, which makes other players that react to focus
 * loss stop or pause.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放视频前停下正在播放的音频：取得音频焦点，其它播放器随之停止
 */
public class KillMusicUtils {

    public static void stopAudioPlay(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a null listener this app is not told when it later loses focus, and the grant
        // result is not checked.
        manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
