/*
 * Robolectric tests of the audio live list control. The control is built on an inflated layout
 * binding inside a plain FragmentActivity, shown, and then fetches radio list pages from the local
 * test server. The tests cover the first page with auto-play, tapping to switch and to pause,
 * loading the next page, a failed load-more that retries the same page, and the empty and
 * network-error states. Playback is tracked through the AudioLive_UpdateTime broadcast, whose
 * EXTRA_LOCUS_ID holds the playing item's id.
 */
package com.fenralia.app.newsmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding;
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TxqcRadioLiveTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // Robolectric 不解码音频：给出各音频的时长
        for (int i = 1; i <= 3; i++) {
            // Each audio URL is made from the API base by swapping the /api/ segment for
            // /audio/toneN.wav. It is registered with ShadowMediaPlayer with a 60000 ms duration
            // and no preparation delay, so the shadow player can prepare it.
            String url = DataInvokeUtil.ServerURL.replace("/api/", "/audio/tone" + i + ".wav");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 音频直播列表（无宿主页面，按构造方式放进普通页面）：每页 4 条，首条自动播放；点另一条播放并高亮，再点暂停；加载下一页 */
    @Test
    public void firstPlaysTapPlaysAndPausesNextPageLoads() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TxqcAudioliveNavlayoutBinding binding = TxqcAudioliveNavlayoutBinding.inflate(activity.getLayoutInflater(), null, false);
        activity.setContentView(binding.getRoot());
        // Holds the id from the latest AudioLive_UpdateTime broadcast. It stays -1 until one
        // arrives.
        long[] playing = {-1};
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The item id comes in EXTRA_LOCUS_ID, with -1 if the extra is absent.
                playing[0] = intent.getLongExtra(Intent.EXTRA_LOCUS_ID, -1);
            }
        }, new IntentFilter("AudioLive_UpdateTime"), Context.RECEIVER_NOT_EXPORTED);
        // The control gets the activity, the binding, a new view model and the catalog id "401".
        // show() makes it start loading.
        TxqcLiveNavRadioControl control = new TxqcLiveNavRadioControl(activity, binding, new TxqcLiveNavVM(), "401");
        control.show();

        RecyclerView list = binding.recyclerview;
        // A page holds 4 rows, and 7001 is the id the first row plays on its own once the page
        // arrives.
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 4 && playing[0] == 7001, 5000));
        assertTrue(server.requests.contains("GET /api/radio/list"));
        assertEquals(View.GONE, binding.getRoot().findViewById(R.id.radioLoading).getVisibility());
        // The playing row is the one marked selected.
        assertTrue(row(list, 0).isSelected());

        // Tapping row 2's play button switches playback to id 7003. The selection moves off row 0,
        // and the button label turns to the pause text.
        row(list, 2).findViewById(R.id.radioPlay).performClick();
        assertTrue(Launch.waitFor(() -> playing[0] == 7003, 5000));
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 0).isSelected());
        assertEquals("暂停", ((TextView) row(list, 2).findViewById(R.id.radioPlay)).getText().toString());

        // A second tap on the playing row pauses it. The selection is dropped and the label goes
        // back to the play text.
        row(list, 2).findViewById(R.id.radioPlay).performClick();
        assertTrue(Launch.waitFor(() -> !row(list, 2).isSelected(), 5000));
        assertEquals("播放", ((TextView) row(list, 2).findViewById(R.id.radioPlay)).getText().toString());

        // Calling onLoadMore with the refresh layout fetches page 2. It adds 2 rows (4 + 2 = 6)
        // and sets no-more-data.
        control.onLoadMore(binding.refresh);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 6, 5000));
        assertTrue(binding.refresh.isNoMoreData());
        control.destory();
    }

    /** 加载下一页失败：底部加载结束，再上拉仍取第二页 */
    @Test
    public void failedLoadMoreEndsLoadingAndRetriesTheSamePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TxqcAudioliveNavlayoutBinding binding = TxqcAudioliveNavlayoutBinding.inflate(activity.getLayoutInflater(), null, false);
        activity.setContentView(binding.getRoot());
        TxqcLiveNavRadioControl control = new TxqcLiveNavRadioControl(activity, binding, new TxqcLiveNavVM(), "401");
        control.show();
        RecyclerView list = binding.recyclerview;
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));

        // Keeps the real base URL, then points DataInvokeUtil.ServerURL at an address whose
        // requests fail.
        String serverUrl = DataInvokeUtil.ServerURL;
        DataInvokeUtil.ServerURL = "http://localhost:1/api/";
        assertTrue(binding.refresh.autoLoadMore());
        // After the failed page, loading must end and the list must keep its 4 rows.
        assertTrue(Launch.waitFor(() -> !binding.refresh.isLoading(), 5000));
        assertEquals(4, list.getAdapter().getItemCount());

        // With the URL restored, another load-more must bring the list to 6. This shows the failed
        // attempt did not move the page number past 2.
        DataInvokeUtil.ServerURL = serverUrl;
        assertTrue(binding.refresh.autoLoadMore());
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 6, 5000));
        control.destory();
    }

    /** 空栏目显示暂无内容；请求失败且列表为空时显示网络错误 */
    @Test
    public void emptyCatalogueAndFailedRequestShowMessages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TxqcAudioliveNavlayoutBinding empty = TxqcAudioliveNavlayoutBinding.inflate(activity.getLayoutInflater(), null, false);
        // Catalog "499" returns no items, so the loading view stays visible and shows the
        // empty-content text.
        new TxqcLiveNavRadioControl(activity, empty, new TxqcLiveNavVM(), "499").show();
        TextView emptyText = empty.getRoot().findViewById(R.id.loadingText);
        assertTrue(Launch.waitFor(() -> "暂无内容".equals(emptyText.getText().toString()), 5000));
        assertEquals(View.VISIBLE, empty.getRoot().findViewById(R.id.radioLoading).getVisibility());

        // With a failing base URL and an empty list, the status text must start with the
        // network-error text. The URL is left unchanged for the rest of this test.
        DataInvokeUtil.ServerURL = "http://localhost:1/api/";
        TxqcAudioliveNavlayoutBinding failed = TxqcAudioliveNavlayoutBinding.inflate(activity.getLayoutInflater(), null, false);
        new TxqcLiveNavRadioControl(activity, failed, new TxqcLiveNavVM(), "401").show();
        TextView failedText = failed.getRoot().findViewById(R.id.loadingText);
        assertTrue(Launch.waitFor(() -> failedText.getText().toString().startsWith("网络错误"), 5000));
    }

    /**
     * Measures and lays out at 1080x2000 before every lookup, so the row's view holder exists and
     * reflects the latest adapter state.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
