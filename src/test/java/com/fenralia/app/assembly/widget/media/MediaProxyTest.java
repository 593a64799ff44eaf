/*
 * Exercises MediaProxy around AndroidKernel using Robolectric's shadow media player. The playing
 * helper registers a 60-second source, counts progress callbacks in a shared one-element array,
 * and brings the proxy to state 4. The tests then check that retry after an error returns to that
 * state, that a seek leaves a single progress loop, and that an error stops progress callbacks.
 */
package com.fenralia.app.assembly.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaProxyTest {

    /**
     * ShadowMediaPlayer only plays sources registered through addMediaInfo, so this URL is
     * registered in playing() before use.
     */
    private static final String URL = "http://localhost/a.mp3";

    /** setDataSource 后出错可 retry 重新播放；播放中 seek 后每 200 ms 只一次进度 */
    @Test
    public void retryReloadsSourceAndSeekKeepsOneTickLoop() {
        // A one-element array lets the anonymous listener increment a counter the test can read
        // and reset.
        int[] ticks = new int[1];
        MediaProxy proxy = playing(ticks);

        proxy.onError(1, 0);
        proxy.retry();
        shadowOf(Looper.getMainLooper()).idle();
        // After retry and an idle looper, the proxy is back in state 4, the same state playing()
        // reaches.
        assertEquals(4, proxy.getCurrentState());

        proxy.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks from before and during the seek are discarded, so only the next 1000 ms is
        // counted.
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At one tick per 200 ms, 1000 ms gives 5 ticks. The limit of 6 allows one boundary tick,
        // while a second loop would give about 10.
        assertTrue("ticks " + ticks[0], ticks[0] <= 6);
    }

    /** 播放中内核报错：进度轮询停下，不再报进度 */
    @Test
    public void errorStopsProgressTicks() {
        int[] ticks = new int[1];
        MediaProxy proxy = playing(ticks);

        proxy.onError(1, 0);
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the error the proxy reports state 9 and, as the next line checks, sends no
        // progress for a whole second.
        assertEquals(9, proxy.getCurrentState());
        assertEquals(0, ticks[0]);
    }

    /** 自动播放一个 60 秒的地址直到播放中，ticks[0] 数进度回调 */
    private static MediaProxy playing(int[] ticks) {
        // MediaInfo(60000, 0) gives a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaProxy proxy = new MediaProxy(new AndroidKernel());
        proxy.addMediaStateListener(new IMediaStateListener() {
            public void onPlayerStateChanged(int state) { }
            public void onProgress(long position, long duration) { ticks[0]++; }
            public void onSeekComplete() { }
            public void onBufferingUpdate(int percent) { }
        });
        // Auto-play must be set before setDataSource so that preparing leads straight into
        // playback.
        proxy.setAutoPlay(true);
        proxy.setDataSource(URL);
        // Idling the main looper runs the prepare and start steps posted by the shadow player.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, proxy.getCurrentState());
        return proxy;
    }
}
