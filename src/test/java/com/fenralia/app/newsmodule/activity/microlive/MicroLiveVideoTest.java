/*
 * Tests the micro-live detail screen. An id the server does not know must end in a "加载失败" toast
 * and an empty list. A row picked from the second page of the local tab must open a detail screen
 * whose video entry plays only after login. MicroLiveVideoItemHolder keeps a static videoHandler,
 * so the test reads its player and clicked index directly. It checks that pausing the controller
 * stops playback and that destroying it clears the player and detaches its view.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.json.JSONObject;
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
public class MicroLiveVideoTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // The config is loaded from the server that was just started, so these two calls must stay
        // in this order.
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 服务端没有该微直播（返回失败、无 data 数组）：提示加载失败 */
    @Test
    public void unknownMicroLiveTellsTheLoadFailed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMLDetailActivity.class);
        intent.putExtra("article_id", "9999");
        intent.putExtra("title", "不存在的微直播");
        XMLDetailActivity detail = Robolectric.buildActivity(XMLDetailActivity.class, intent).setup().get();
        // The only sign of failure is the toast, so the test waits for its text before checking
        // that the adapter holds 0 items.
        assertTrue(Launch.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.microLiveList)).getAdapter().getItemCount());
    }

    /** 本地列表的微直播行 → 直播动态页；视频动态需登录，登录后共用播放器在该行播放；离开暂停，关闭销毁 */
    @Test
    public void microLiveRowOpensEntriesAndVideoEntryPlaysAfterLogin() throws Exception {
        // The clip URL comes from ServerURL by replacing the "/api/" segment. ShadowMediaPlayer is
        // told the clip lasts 10000 ms with a preparation delay of 0, so playback can start
        // without waiting.
        String clip = DataInvokeUtil.ServerURL.replace("/api/", "/video/clip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        // The count includes header rows, so real rows must number more than 4; with 1 header the
        // adapter must reach 6 items.
        assertTrue(Launch.waitFor(() -> {
            ListView shown = home.findViewById(R.id.mCatalogContentItemListView);
            return shown.getAdapter() != null && shown.getAdapter().getCount() > shown.getHeaderViewsCount() + 4;
        }, 10000));
        ListView news = home.findViewById(R.id.mCatalogContentItemListView);
        // This is a one-slot array so the lambda can write the found position. A value of -1 means
        // the row has not been found yet.
        int[] at = {-1};
        // 该行在第二页
        Launch.waitFor(() -> false, 800);
        ((com.fenralia.app.view.XSmartRefreshLayout) news.getParent()).autoLoadMore();
        // Every poll scans all adapter positions, and the last match wins. Header rows are part of
        // these indices, so the position can go straight to performItemClick.
        assertTrue(Launch.waitFor(() -> {
            for (int i = 0; news.getAdapter() != null && i < news.getAdapter().getCount(); i++) {
                Object item = news.getAdapter().getItem(i);
                if (item instanceof ArticleItem && ((ArticleItem) item).getId() == 1114) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000));
        news.performItemClick(news.getAdapter().getView(at[0], null, news), at[0], 0);
        Intent intent = Launch.nextStarted(3000);
        assertEquals(XMLDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The controller is kept so that pause, stop and destroy can be driven later against the
        // same activity.
        ActivityController<XMLDetailActivity> controller = Robolectric.buildActivity(XMLDetailActivity.class, intent).setup();
        XMLDetailActivity detail = controller.get();
        RecyclerView list = detail.findViewById(R.id.microLiveList);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        // Measuring at exactly 1080×4000 and laying out makes all three rows bind at once; without
        // this, findViewHolderForAdapterPosition could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        assertTrue(holder instanceof MicroLiveVideoItemHolder);
        // The third entry keeps subLayout GONE, so position 1 is the only row the test clicks to
        // play.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.subLayout).getVisibility());
        View sub = holder.itemView.findViewById(R.id.subLayout);

        // 未登录：提示登录，不播放
        sub.performClick();
        // With no saved user, the click must produce the please_login toast and must not create
        // the shared player.
        assertEquals(detail.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertNull(MicroLiveVideoItemHolder.videoHandler.videoPlayer);

        // Saving user info with a userid makes the next click on the same subLayout count as
        // logged in.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\"}"), RuntimeEnvironment.getApplication());
        sub.performClick();
        ViewGroup videoXXX = holder.itemView.findViewById(R.id.videoXXX);
        // The shared player must be the first child of this row's videoXXX container, and the
        // handler records 1 as the clicked adapter position.
        assertSame(MicroLiveVideoItemHolder.videoHandler.videoPlayer, videoXXX.getChildAt(0));
        assertEquals(1, MicroLiveVideoItemHolder.videoHandler.currentClickIndex);
        assertTrue(Launch.waitFor(() -> MicroLiveVideoItemHolder.videoHandler.videoPlayer.isPlaying(), 3000));

        // Pausing the activity must stop playback. Destroying it must set the static player to
        // null and empty the container, otherwise the static handler would carry a player into
        // later tests.
        controller.pause();
        assertTrue(!MicroLiveVideoItemHolder.videoHandler.videoPlayer.isPlaying());
        controller.stop().destroy();
        assertNull(MicroLiveVideoItemHolder.videoHandler.videoPlayer);
        assertEquals(0, videoXXX.getChildCount());
    }
}
