/*
 * Tests the live tab of the home screen: its channel table, date list and program guide, and the
 * VideoView they control. The guide fragment is the first child fragment of the tab, and its
 * adapter gives the items and the chosen index. The row helper lays a list out before each click
 * so the target holder exists. The test walks through today, yesterday, a second channel and a
 * channel with no guide, in that order.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveGuideTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * Each call measures at exactly 480×8000 and lays out again, so a row far down the list still
     * gets a holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 首页直播导航 → 第一个频道今天的节目单，直播中的节目选中并播放；昨天的节目点选回看；换频道、无节目单 */
    @Test
    public void liveTabShowsGuidePlaysLiveAndReplays() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "直播");
        // This condition is never true, so the call only lets 100 ms pass before the home
        // container is read.
        Launch.waitFor(() -> false, 100);
        Fragment tab = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        assertTrue(tab instanceof NavigateLiveFragment);
        assertTrue(Launch.waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty(), 5000));
        // The guide is the first child fragment of the tab.
        NavigateLiveProgramFragment guide = (NavigateLiveProgramFragment) tab.getChildFragmentManager().getFragments().get(0);
        NavLiveProgramListAdapter programs = guide.getAdapter();
        assertTrue(Launch.waitFor(() -> programs.getItemCount() == 9, 5000));
        // 今天：正在直播的节目被选中，播放频道直播
        ProgramListItem live = programs.getItem(programs.getChooseIndex());
        // The chosen index must point at an item in the LIVE state, and the video path must end
        // with channel 301's stream.
        assertEquals(ProgramListItem.GuideItemState.LIVE, ProgramListItem.getItemState(live));
        VideoView video = home.findViewById(R.id.liveVideo);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/live/301.m3u8"));

        // 昨天：全部结束，无选中；可回看的节目点选后播放回看，不可回看的点了不变
        RecyclerView dates = home.findViewById(R.id.programDateList);
        // Date row 4 is the one the test uses as yesterday. Its guide also has 9 items, but none
        // is chosen.
        row(dates, 4).performClick();
        assertTrue(Launch.waitFor(() -> programs.getItemCount() == 9, 5000));
        assertEquals(-1, programs.getChooseIndex());
        assertEquals(ProgramListItem.GuideItemState.NONE, ProgramListItem.getItemState(programs.getItem(0)));
        RecyclerView list = home.findViewById(R.id.programList);
        // Row 0 has no replay, so clicking it leaves the choice at -1. Row 1 can be replayed, so
        // it is chosen and the video switches to a start= URL.
        row(list, 0).performClick();
        assertEquals(-1, programs.getChooseIndex());
        row(list, 1).performClick();
        assertEquals(1, programs.getChooseIndex());
        assertTrue(shadowOf(video).getVideoPath().contains("/live/301.m3u8?start="));
        assertEquals("综合频道 早间新闻", ((TextView) home.findViewById(R.id.livePlayTitle)).getText().toString());

        // 换频道：节目单换成该频道的，选择清空
        RecyclerView channels = home.findViewById(R.id.channelTable);
        // Channel row 1 replaces the guide with 4 items. The video must switch to stream 302.
        row(channels, 1).performClick();
        assertTrue(Launch.waitFor(() -> programs.getItemCount() == 4, 5000));
        assertEquals("整点新闻", programs.getItem(0).name);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/live/302.m3u8"));
        // 没有节目单的频道显示提示
        home.findViewById(R.id.channelDropDown).performClick();
        // The third entry in the drop-down has no guide, so the adapter must empty and the
        // noProgram hint must become visible.
        row(home.findViewById(R.id.channelDropDownList), 2).performClick();
        assertTrue(Launch.waitFor(() -> home.findViewById(R.id.noProgram).getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, programs.getItemCount());
    }
}
