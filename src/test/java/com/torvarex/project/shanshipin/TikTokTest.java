/*
 * Robolectric test of the vertical short-video pager. It fetches the first page of column 301
 * directly through the app's HTTP client, passes those items to TikTokActivity.startActivity, then
 * builds the activity from the intent that was captured. It checks that like, follow and comment
 * act on the current item, that swiping updates the title and like count, that nearing the end
 * loads the next 15-item page, and that a failed next page leaves the page index at 2. A media
 * duration registered for the clip's data source lets MediaPlayer play under Robolectric.
 */
package com.torvarex.project.shanshipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.torvarex.project.shanshipin.activity.TikTokActivity;
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager;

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
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.net.Uri;

import java.util.ArrayList;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class TikTokTest {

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

    /** 栏目第一页经 startActivity 打开上下翻页：标题、翻页、下一页、点赞、关注、评论弹窗；下一页失败时页码退回 */
    @Test
    public void pagerSwipesLikesFollowsCommentsAndLoadsNextPage() throws Exception {
        // 系统播放器在 Robolectric 下按数据源登记的时长播放
        String clip = DataInvokeUtil.ServerURL.replace("/api/", "/video/clip.mp4");
        // The 10000 ms duration is registered for that exact URI; a player given any other source
        // would find no media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"spider_userid\":\"u1\"}"), RuntimeEnvironment.getApplication());
        ArticleListData page1 = new ArticleListData();
        // The request is run synchronously on the test thread; with pagesize 15, page 1 must come
        // back full.
        page1.parse(DataInvokeUtil.getClient().newCall(new Request.Builder()
                .url(DataInvokeUtil.ServerURL + "article/list?catid=301&page=1&pagesize=15").build()).execute().body().string());
        assertEquals(15, page1.articleList.size());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TikTokActivity.startActivity(host, new ArrayList<>(page1.articleList), 0, "301", 1, 0);
        // startActivity only starts an intent from host; the shadow captures it, and the real
        // activity is built from it next.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<TikTokActivity> controller = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
        TikTokActivity page = controller.get();
        TextView title = page.findViewById(R.id.titleText);
        TextView likeCount = page.findViewById(R.id.likeCount);
        assertEquals("泉水人家", title.getText().toString());
        assertEquals("赞", likeCount.getText().toString());
        // 点赞图标的着色只在它自己那一份上：别处取同一图形不带着色
        assertNull(ReflectionHelpers.callInstanceMethod(ContextCompat.getDrawable(host, R.drawable.douhuier_like_select), "getTint"));

        // 点赞：服务器记下，数字加一
        page.findViewById(R.id.likeImage).performClick();
        assertTrue(Launch.waitFor(() -> "1".equals(likeCount.getText().toString()), 5000));
        // The server records the liked article's id 4001 as a string inside supports.
        assertTrue(server.data.getAsJsonArray("supports").toString().contains("\"4001\""));
        // 关注作者
        page.findViewById(R.id.attention).performClick();
        assertTrue(Launch.waitFor(() -> page.findViewById(R.id.attention).isSelected(), 5000));
        assertTrue(server.data.getAsJsonObject("spider_follows").toString().contains("s1"));
        // 评论弹窗
        page.findViewById(R.id.comment).performClick();
        // Idling the main looper runs the pending fragment transaction, so the comment sheet
        // tagged bottom is attached before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("bottom"));

        // 翻到第二条：显示它的标题（不是上一条的）
        VerticalViewPager pager = page.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        assertEquals(1, page.getMCurPos());
        assertEquals("老城晨练", title.getText().toString());
        assertEquals("1", likeCount.getText().toString());
        // 翻到倒数第二条：加载下一页（15 条一页）
        pager.setCurrentItem(13);
        // Moving to index 13 (second to last of 15) loads page 2. 15 + 2 = 17 items, and haveMore
        // becomes false because the page is short.
        assertTrue(Launch.waitFor(() -> pager.getAdapter().getCount() == 17, 5000));
        assertEquals(2, page.getPageIndex());
        assertTrue(!page.getHaveMore());

        // 下一页失败：页码退回
        page.setHaveMore(true);
        server.stop();
        pager.setCurrentItem(16);
        assertTrue(Launch.waitFor(() -> page.getPageIndex() == 2, 5000));
        // After the failure the pager still shows item 16, the last of the 17.
        assertEquals("泉边打水", title.getText().toString());
        controller.pause();
    }
}
