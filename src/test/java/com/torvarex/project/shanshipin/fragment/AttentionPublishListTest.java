/*
 * Robolectric tests of ShanShiPinAttentionPublishList, hosted in a bare FragmentActivity. Logged
 * out, it shows recommended accounts and a link to the all-accounts screen. Logged in, it shows
 * followed accounts and their videos, and each resume refreshes from the first page. A second test
 * deletes the server's recommendation data so the list request fails, then uses a default
 * uncaught-exception handler to check that no thread crashed in the fragment or in
 * ShanShiPinAttentionMoreActivity.
 */
package com.torvarex.project.shanshipin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AttentionPublishListTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private static String text(RecyclerView list, int position) {
        // Laying out at an exact 1080×2000 before the lookup gives the requested row a view
        // holder; without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemName)).getText().toString();
    }

    /** 按参数 id 启动关注页：未登录看推荐号与“全部”，登录后看关注的号与其视频，回到页面仍是第一页 */
    @Test
    public void loggedOutRecommendsLoggedInShowsFollowedAndTheirVideos() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ShanShiPinAttentionPublishList fragment = new ShanShiPinAttentionPublishList();
        Bundle args = new Bundle();
        args.putString("id", "301");
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView recommend = activity.findViewById(R.id.rvFollow);
        // Logged out, the list of recommended accounts fills with 3 entries, and 城市频道 is the
        // first.
        assertTrue(Launch.waitFor(() -> recommend.getAdapter().getItemCount() == 3, 5000));
        assertEquals("城市频道", text(recommend, 0));
        activity.findViewById(R.id.tvGoAll).performClick();
        assertEquals(ShanShiPinAttentionMoreActivity.class.getName(), Launch.nextStarted(2000).getComponent().getClassName());

        // The user is saved with a token, then pause and resume make the fragment reload in its
        // logged-in state.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"cmsAccessToken\":\"t1\"}"), activity);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLogin).getVisibility());
        RecyclerView follow = activity.findViewById(R.id.rvUserFollow);
        RecyclerView videos = activity.findViewById(R.id.rvVideo);
        // Both lists are polled together: 1 followed account and 2 videos from it.
        assertTrue(Launch.waitFor(() -> follow.getAdapter().getItemCount() == 1 && videos.getAdapter().getItemCount() == 2, 5000));
        assertEquals("美食探店", text(follow, 0));
        assertEquals("老街油旋", text(videos, 0));
        // 再回到页面：仍从第一页刷新（原先用已前进的页码，列表被下一页替换）
        controller.pause().resume();
        Launch.waitFor(() -> false, 500);
        // 2 matches the first-page count above. A reload with an advanced page number would leave
        // a different list.
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    /** 推荐号列表服务端出错（500）：关注页与“全部”页不崩溃 */
    @Test
    public void recommendListServerErrorDoesNotCrash() throws Exception {
        // Removing the stored recommendation data makes the server fail the guanzhu/list requests.
        server.data.remove("public_numbers");
        // A thread-safe list is used because the handler can be called from network threads while
        // the test thread reads it.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on any thread are collected instead of passed on. The earlier handler is put
        // back in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ShanShiPinAttentionPublishList fragment = new ShanShiPinAttentionPublishList();
            fragment.setArguments(new Bundle());
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            Robolectric.buildActivity(ShanShiPinAttentionMoreActivity.class).setup();
            // Two guanzhu/list requests are expected: one from the fragment and one from
            // ShanShiPinAttentionMoreActivity.
            assertTrue(Launch.waitFor(() -> server.requests.stream().filter(r -> r.contains("guanzhu/list")).count() == 2, 5000));
            Launch.waitFor(() -> false, 500);
            // After the failed request the recommendation list stays empty.
            assertEquals(0, activity.<RecyclerView>findViewById(R.id.rvFollow).getAdapter().getItemCount());
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
