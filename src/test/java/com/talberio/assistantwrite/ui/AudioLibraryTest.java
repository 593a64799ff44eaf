/*
 * Robolectric tests of the audio material library and the audio picker, run against a local server
 * that is started for each test. Each test builds an activity, waits for a ViewPager page's
 * RecyclerView to get rows, then clicks rows or buttons and checks titles, toasts, started
 * intents, EventBus posts, preview playback through AudioService, paging, and retry after a failed
 * load. The server must be up before Launch.launch() runs, because the app reads the server
 * address at launch. tearDown stops whatever server is current, and one test swaps in a restarted
 * one. The list helper is shared by every test, and pickSecond builds on it.
 */
package com.talberio.assistantwrite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.talberio.assistantwrite.R;
import com.talberio.assistantwrite.bean.Audio;
import com.xbkp.publiclibrary.audio.AudioService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioLibraryTest {

    /**
     * Reassigned by listPagesAndShowsLoadFailure after a restart, so tearDown always stops the
     * server that is live at the end.
     */
    private AppServer server;
    /**
     * Filled only while this test object is registered on the default EventBus; it stays null if
     * nothing is posted in that window.
     */
    private Audio posted;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // 应用启动（HomeActivity）时取得服务地址
        Launch.launch();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * A subscriber without a thread mode runs on the posting thread, so an Audio posted by the
     * click is stored before performClick returns.
     */
    @Subscribe
    public void onAudio(Audio audio) {
        posted = audio;
    }

    /** 第 page 页（0 起）的音频列表，等到有行 */
    private static RecyclerView list(AppCompatActivity activity, int page) {
        // Selecting the page is what makes the pager create and attach that page's fragment;
        // before this, its view can be null.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        // A one-element array lets the lambda hand the found list back, since a lambda cannot
        // assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        Launch.waitFor(() -> {
            // This assumes the fragment manager lists the fragments in page order, so index page
            // is the page's fragment.
            View view = activity.getSupportFragmentManager().getFragments().get(page).getView();
            found[0] = view == null ? null : view.findViewById(R.id.audioList);
            // The wait ends only when the list exists and has at least one laid-out child. On
            // timeout the last lookup is returned, which may be null or empty.
            return found[0] != null && found[0].getChildCount() > 0;
        }, 10000);
        return found[0];
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so callers
        // use only rows near the top of a list.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.audioTitle)).getText().toString();
    }

    @Test
    public void materialLibraryListsBothLibraries() {
        AudioMaterialActivity activity = Robolectric.buildActivity(AudioMaterialActivity.class, new Intent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("素材库", tabs.getTabAt(0).getText());
        assertEquals("VMS音频库", tabs.getTabAt(1).getText());
        // Page 0 is the material library. The VMS library on page 1 must hold exactly two items,
        // and 新闻播报背景 is its first.
        assertEquals("晨间新闻片头", title(list(activity, 0), 0));
        RecyclerView vms = list(activity, 1);
        assertEquals(2, vms.getAdapter().getItemCount());
        assertEquals("新闻播报背景", title(vms, 0));
    }

    /** 选择器里点中素材库第 2 条 */
    private static AudioPickActivity pickSecond() {
        AudioPickActivity activity = Robolectric.buildActivity(AudioPickActivity.class, new Intent()).setup().get();
        RecyclerView list = list(activity, 0);
        // Position 1 is the second row. The wait on isSelected confirms that the adapter has
        // marked it before the test uses the picker.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Launch.waitFor(() -> list.findViewHolderForAdapterPosition(1).itemView.isSelected(), 2000);
        return activity;
    }

    @Test
    public void pickPostsChosenAudio() {
        AudioPickActivity empty = Robolectric.buildActivity(AudioPickActivity.class, new Intent()).setup().get();
        // 未选择时预览和完成都只提示
        empty.findViewById(R.id.previewImages).performClick();
        empty.findViewById(R.id.selected_button).performClick();
        assertEquals("未选择任何内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());

        AudioPickActivity activity = pickSecond();
        // Registration covers only the finish click; finally unregisters even if the click throws,
        // so later tests get no stale subscriber.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.selected_button).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("轻快钢琴", posted.getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewPlaysChosenAudio() {
        AudioPickActivity pick = pickSecond();
        pick.findViewById(R.id.previewImages).performClick();
        Intent intent = shadowOf(pick).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The preview intent carries the second item's file as the url extra; the same string is
        // used as the MediaPlayer data source below.
        assertTrue(url.endsWith("/audio/tone2.wav"));

        // Robolectric 不解码音频、不启动被绑定的服务：给出时长，并交出服务的 binder
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioService service = Robolectric.setupService(AudioService.class);
        // Binding the binder of this exact service instance makes the preview activity's
        // bindService reach the object the test then inspects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), service.onBind(null));
        ActivityController<AudioPreviewActivity> controller = Robolectric.buildActivity(AudioPreviewActivity.class, intent).setup();
        AudioPreviewActivity activity = controller.get();

        assertEquals("轻快钢琴", ((TextView) activity.findViewById(R.id.nameView)).getText().toString());
        // The test waits for the player state to reach 4. The third child of the player view then
        // reads 暂停 (pause), and the pause button text follows the player state.
        assertTrue(Launch.waitFor(() -> service.getPlayer().getState() == 4, 5000));
        ViewGroup player = activity.findViewById(R.id.audioPlayer);
        assertEquals("暂停", ((TextView) player.getChildAt(2)).getText().toString());
        // The state check right after controller.pause() needs onPause to change the player state
        // synchronously: from 4 to 5, with the label turning to 播放 (play).
        controller.pause();
        assertEquals(5, service.getPlayer().getState());
        assertEquals("播放", ((TextView) player.getChildAt(2)).getText().toString());
    }

    @Test
    public void listPagesAndShowsLoadFailure() throws Exception {
        AudioMaterialActivity activity = Robolectric.buildActivity(AudioMaterialActivity.class, new Intent()).setup().get();
        RecyclerView list = list(activity, 0);
        // The first page holds 10 rows. Scrolling to row 9 asks for the next page, which brings 2
        // rows for a total of 12.
        assertEquals(10, list.getAdapter().getItemCount());
        // 滑到第一页末行时加载第二页（剩 2 条），之后不再请求
        list.scrollToPosition(9);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));
        list.scrollToPosition(11);
        // The condition is never true, so this call only waits 500 ms for any extra request to
        // arrive.
        Launch.waitFor(() -> false, 500);
        // Exactly two library requests are expected: the first page and the second. Reaching row
        // 11 of the shorter last page must not trigger a third.
        assertEquals(2, server.requests.stream().filter(r -> r.equals("GET /api/audio/library")).count());

        // The server is stopped before the second activity is built, so its very first page load
        // fails.
        server.stop();
        AudioMaterialActivity offline = Robolectric.buildActivity(AudioMaterialActivity.class, new Intent()).setup().get();
        TextView empty = offline.findViewById(R.id.emptyView);
        assertTrue(Launch.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals("加载失败，点击重试", empty.getText().toString());
        // 首页失败后点提示重试
        server = Launch.restartServer();
        // Clicking the empty view retries. It hides again once the 10-row first page arrives from
        // the restarted server.
        empty.performClick();
        assertTrue(Launch.waitFor(() -> empty.getVisibility() == View.GONE, 10000));
        assertEquals(10, ((RecyclerView) offline.findViewById(R.id.audioList)).getAdapter().getItemCount());
    }
}
