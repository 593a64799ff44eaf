/*
 * Adds pausing to the bar indicator by clearing the playing flag it shares with its parent.
 */
package com.utils.read;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可暂停的播放中小喇叭
 */
public class ReadPlayView3 extends ReadPlayView2 {

    public ReadPlayView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 停在当前一帧 */
    public void pause() {
        // A tick that is already posted still runs once and advances one frame, then does not
        // repost; start resumes the animation.
        playing = false;
    }
}
