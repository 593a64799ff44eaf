/*
 * Robolectric test of the live programme-list fragment. program builds items whose start and end
 * times are whole hours from now. start adds one fragment per tab to a shared activity. The test
 * checks which row each tab selects, which taps send a PlayAction local broadcast, and that a tap
 * in one tab clears the selection in the other.
 */
package com.fenralia.app.newsmodule.fragment.video.live;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LiveProgramItemTest {

    /**
     * Times are formatted with DateParse.mDateFormat from now plus a whole number of hours. For
     * example, -3 and -2 give a programme that ended two hours ago, -1 and 1 one that is on air,
     * and 2 and 3 one not yet started.
     */
    private static ProgramListItem program(String name, int startHours, int endHours, String playurl) {
        ProgramListItem item = new ProgramListItem();
        item.name = name;
        item.starttime = DateParse.mDateFormat.format(new Date(System.currentTimeMillis() + startHours * 3600_000L));
        item.endtime = DateParse.mDateFormat.format(new Date(System.currentTimeMillis() + endHours * 3600_000L));
        item.playurl = playurl;
        return item;
    }

    /** 按参数 data、Program 启动一页节目单 */
    private LiveProgramItemFragment start(FragmentActivity activity, int tab, ProgramListItem... programs) {
        // liveTableIndex is set directly before the arguments, and the "data" and "Program" keys
        // carry a navigate item and the programme list.
        LiveProgramItemFragment fragment = new LiveProgramItemFragment();
        fragment.liveTableIndex = tab;
        Bundle args = new Bundle();
        args.putParcelable("data", new SimpleNavigateItem());
        args.putSerializable("Program", new ArrayList<>(java.util.Arrays.asList(programs)));
        fragment.setArguments(args);
        // commitNow adds the fragment before returning. The tag includes the tab index so the two
        // fragments are kept apart.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "t" + tab).commitNow();
        // Running main-looper work for 1200 ms lets posted work finish before the assertions read
        // selectedIndex.
        ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return fragment;
    }

    @Test
    public void liveRowSelectedTapOnReplayPlaysByBroadcastAndClearsOtherTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgramListItem replay = program("早间新闻", -3, -2, "http://localhost/replay.m3u8");
        LiveProgramItemFragment tab0 = start(activity, 0, replay, program("午间新闻", -1, 1, null), program("晚间新闻", 2, 3, null));
        // 直播在第一行也要选中（原来只认大于 0 的行）
        LiveProgramItemFragment tab1 = start(activity, 1, program("直播中", -1, 1, null), program("稍后", 1, 2, null));
        // Tab 0 selects row 1, the programme on air. Tab 1 selects row 0, because its programme on
        // air is first.
        assertEquals(1, ((LiveProgramAdaptor) tab0.liveProgramAdaptor).selectedIndex);
        assertEquals(0, ((LiveProgramAdaptor) tab1.liveProgramAdaptor).selectedIndex);

        // One-element array so the anonymous receiver can hand back the intent it gets.
        Intent[] played = new Intent[1];
        // Listens on the LocalBroadcastManager for PlayAction, the broadcast sent for a playable
        // tap.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                played[0] = intent;
            }
        }, new IntentFilter("PlayAction"));
        ListView list = tab0.getView().findViewById(R.id.programList);
        // 未开始的节目点了不播
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Delivers any pending local broadcast, so an empty slot really means none was sent.
        ShadowLooper.idleMainLooper();
        assertEquals(null, played[0]);
        // Row 0 has ended and has a play URL. Tapping it selects the row and broadcasts the item.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((LiveProgramAdaptor) tab0.liveProgramAdaptor).selectedIndex);
        // The broadcast carries the tapped ProgramListItem in its "data" extra, which is matched
        // here by name.
        assertEquals(replay.name, ((ProgramListItem) played[0].getSerializableExtra("data")).name);
        // 另一页的选中被清除
        assertEquals(-1, ((LiveProgramAdaptor) tab1.liveProgramAdaptor).selectedIndex);
    }
}
