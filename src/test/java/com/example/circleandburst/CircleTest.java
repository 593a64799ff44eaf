/*
 * Robolectric tests for the circle and community tabs of the home screen, run against a local
 * AppServer. setUp starts the server, loads the config, caches user 1001 as logged in and resets
 * the fast-click guard. Each test opens a tab with openTab, switches sub-tabs with subTab and
 * waits for lists with list. It taps row views through click and checks both view text and the
 * server's JSON through item. The helpers share the home field set by openTab, and every tap is
 * spaced by 600 ms of looper time.
 */
package com.example.circleandburst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.activity.JHCircleVideoActivity;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * 圈子（导航 32）与社区（导航 33）：从首页进入，行上的动作到服务器
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * data is the stored JSON the tests read back through item; requests is searched as text for
     * calls that must not happen.
     */
    AppServer server;
    Application app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        app = RuntimeEnvironment.getApplication();
        Launch.loadConfig(server);
        // User 1001 is cached before any screen is built, so every tab starts logged in; tests
        // that need another state overwrite this before calling openTab.
        login("1001");
        // 每个测试的时钟从头开始：清掉上个测试的最后点击时间
        java.lang.reflect.Field last = com.example.circleandburst.utils.JHAppUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    void login(String userid) {
        // Caches a bean with only the id set; an empty id is how loggedOutJoinAndFollowSendNothing
        // logs out.
        JHUserInfoBean bean = new JHUserInfoBean();
        bean.setUserid(userid);
        JHUserInfoManger.cacheUserInfo(app, bean);
    }

    /** 首页点导航项，返回该页 */
    View openTab(String name) {
        // Each call builds a new MainActivity and replaces home, so later shadowOf(home) calls
        // refer to the most recent one.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup nav = home.findViewById(com.fenralia.app.appfactory.R.id.home_nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            // Every nav child is cast to TextView, and every child whose text matches is clicked.
            if (((TextView) nav.getChildAt(i)).getText().toString().equals(name)) {
                click(nav.getChildAt(i));
            }
        }
        // The container holds whichever page the click opened.
        return home.findViewById(com.fenralia.app.appfactory.R.id.home_container);
    }

    /** 点击（隔开快速点击判断） */
    static void click(View view) {
        // Advancing the main looper by 600 ms first keeps consecutive clicks apart in time, so the
        // fast-click check lets each one through. Idling afterwards runs whatever the click
        // posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void subTab(View page, String name) {
        ViewGroup tabs = page.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
                click(tabs.getChildAt(i));
            }
        }
    }

    static ListView list(View page, int rows) {
        assertTrue(Launch.waitFor(() -> {
            ListView list = findList(page);
            // Only a shown ListView with an adapter and exactly the expected row count passes, so
            // the wait also covers switching to another sub-tab's list.
            return list != null && list.getAdapter() != null && list.getCount() == rows;
        }, 10000));
        ListView list = findList(page);
        // An explicit measure and layout at 720 by 4000 px makes the rows exist as children, and
        // the tall height leaves room for all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** 重新布局后的第 i 行 */
    static View row(ListView list, int i) {
        // Laying out again makes the list fetch its row views anew, so a row changed by a click is
        // read with its new text.
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(i);
    }

    static ListView findList(View view) {
        // The starting view is returned even when hidden. Below it, only shown lists count, so a
        // hidden sub-tab's list is skipped in this depth-first search.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    JsonObject item(String list, String key, String value) {
        // Linear search of a server collection for the first object whose key equals value;
        // returns null if none matches.
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void friendCircleRowsFollowShareCommentAndAuthorPage() {
        View page = openTab("圈子");
        ListView list = list(page, 3);
        View row = list.getChildAt(0);
        assertEquals("晨跑阿明", text(row, R.id.user_name));
        assertEquals("+关注", text(row, R.id.tv_add));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_add).getVisibility()); // 自己的帖子
        // The post text ends with the post's URL as stored on the server.
        assertEquals("今天跑了十公里，路线见" + server.data.getAsJsonArray("circle_posts").get(0).getAsJsonObject().get("url").getAsString(), text(row, R.id.content));

        // Following sends a request the server records as u2 under follower 1001. The label is
        // re-read through row because the list rebinds the view.
        click(row.findViewById(R.id.tv_add));
        assertTrue(Launch.waitFor(() -> "已关注".equals(text(row(list, 0), R.id.tv_add)), 5000));
        assertTrue(server.data.getAsJsonObject("circle_follows").getAsJsonArray("1001").toString().contains("u2"));

        // Sharing records a share count on post p1 and starts a system chooser, which is read from
        // the application's started activities.
        click(list.getChildAt(0).findViewById(R.id.share));
        assertTrue(Launch.waitFor(() -> item("circle_posts", "postId", "p1").has("shareCount"), 5000));
        Intent chooser = Launch.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000) ? shadowOf(app).getNextStartedActivity() : null;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // 帖子图片：点图片看大图
        GridView photos = list.getChildAt(0).findViewById(R.id.gv_photo);
        // Post 0 carries two images, and tapping the first opens a viewer dialog.
        assertEquals(2, photos.getAdapter().getCount());
        click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.re_root));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 点行看评论，点赞到服务器
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The comment dialog is the latest dialog; its decor view is searched for the comment
        // list, which holds two comments.
        Dialog comments = ShadowDialog.getLatestDialog();
        ListView commentList = list(comments.getWindow().getDecorView(), 2);
        click(commentList.getChildAt(0).findViewById(R.id.lin_zan));
        // Liking comment pc1 adds one liker on the server.
        assertTrue(Launch.waitFor(() -> item("circle_comments", "postCommentId", "pc1").getAsJsonArray("likers").size() == 1, 5000));

        // 头像 → 个人主页，选积分打赏
        click(list.getChildAt(0).findViewById(R.id.im_user));
        // The avatar starts the author's personal page, which is then built from that intent.
        Intent personal = shadowOf(app).getNextStartedActivity();
        assertEquals(JHPersonalPageActivity.class.getName(), personal.getComponent().getClassName());
        JHPersonalPageActivity page2 = Robolectric.buildActivity(JHPersonalPageActivity.class, personal).setup().get();
        assertEquals("晨跑阿明", text(page2.getWindow().getDecorView(), R.id.user_name));
        click(page2.findViewById(R.id.btn_give)); // 未选积分：不发送
        RecyclerView scores = page2.findViewById(R.id.rv_score);
        // measure(0, 0) passes UNSPECIFIED in both directions. The layout at 720 by 200 px creates
        // the view holders that are looked up by position.
        scores.measure(0, 0);
        scores.layout(0, 0, 720, 200);
        // Position 1 is the option the server later records as 50 points for u2.
        click(scores.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(scores.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_money_num).isSelected());
        click(page2.findViewById(R.id.btn_give));
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonObject("circle_scores").has("u2"), 5000));
        assertEquals(50, server.data.getAsJsonObject("circle_scores").get("u2").getAsInt());
    }

    /** A post's link opens the in-app web page with that address. */
    @Test
    public void postLinkOpensWebPage() {
        ListView list = list(openTab("圈子"), 3);
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // The first ClickableSpan in the content is the link; calling its onClick runs what a tap
        // would run.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
        Intent web = shadowOf(app).getNextStartedActivity();
        String url = server.data.getAsJsonArray("circle_posts").get(0).getAsJsonObject().get("url").getAsString();
        // The web screen gets the address under WED_URL and must load exactly that address into
        // its WebView.
        assertEquals(url, web.getStringExtra(com.example.circleandburst.activity.JHWebActivity.WED_URL));
        com.example.circleandburst.activity.JHWebActivity page = Robolectric.buildActivity(
                com.example.circleandburst.activity.JHWebActivity.class, web).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A post's video opens the circle video screen by its action, which plays the address. */
    @Test
    public void postVideoPlaysInTheCircleVideoScreen() {
        ListView list = list(openTab("圈子"), 3);
        String url = server.data.getAsJsonArray("circle_posts").get(1).getAsJsonObject().getAsJsonArray("videoList").get(0).getAsString();
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; 10000 is the duration in ms and 0 is the preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, android.net.Uri.parse(url)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        GridView media = list.getChildAt(1).findViewById(R.id.gv_photo);
        click(media.getAdapter().getView(0, null, media).findViewById(R.id.re_root));
        Intent play = shadowOf(app).getNextStartedActivity();
        // The intent is implicit and resolves through the package manager to the video screen.
        assertEquals(JHCircleVideoActivity.class.getName(), play.resolveActivity(app.getPackageManager()).getClassName());
        // targetSdk 34: the implicit intent reaches exported screens only
        assertTrue(app.getPackageManager().resolveActivity(play, 0).activityInfo.exported);
        // The address travels as a string extra whose key is the ACTION_ATTACH_DATA constant.
        assertEquals(url, play.getStringExtra(Intent.ACTION_ATTACH_DATA));
        JHCircleVideoActivity page = Robolectric.buildActivity(JHCircleVideoActivity.class, play).setup().get();
        // The player is the first child of the content view.
        xyz.doikki.videoplayer.player.VideoView player = (xyz.doikki.videoplayer.player.VideoView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(Launch.waitFor(player::isPlaying, 5000));
    }

    @Test
    public void circlesJoinLeaveAndDetail() {
        View page = openTab("圈子");
        // Recommended lists two circles. Joining c1 adds 1001 to its members, and the list then
        // shrinks to one row.
        subTab(page, "推荐");
        ListView list = list(page, 2);
        assertEquals("跑步圈", text(list.getChildAt(0), R.id.tv_circle_name));
        click(list.getChildAt(0).findViewById(R.id.tv_circle_add));
        assertTrue(Launch.waitFor(() -> item("circles", "circleId", "c1").getAsJsonArray("members").toString().contains("1001"), 5000));
        list(page, 1);

        subTab(page, "全部");
        list = list(page, 3);
        // In All, row 1 shows as joined and row 2 does not; row 1's tv_ready reads 2.
        assertEquals("已加入", text(list.getChildAt(1), R.id.tv_add));
        assertEquals("+加入", text(list.getChildAt(2), R.id.tv_add));
        assertEquals("2", text(list.getChildAt(1), R.id.tv_ready));
        // Joining c3 gives it exactly one member.
        click(list.getChildAt(2).findViewById(R.id.tv_add));
        assertTrue(Launch.waitFor(() -> item("circles", "circleId", "c3").getAsJsonArray("members").size() == 1, 5000));
        // 点圈子进详情：只列该圈子的帖子
        list = list(page, 3);
        // Tapping row 1 opens that circle's detail inside the same page, and its list has two
        // posts.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        list = list(page, 2);
        assertEquals("吃货小周", text(list.getChildAt(0), R.id.user_name));

        subTab(page, "我的");
        list = list(page, 3);
        // In Mine, the button on row 0 leaves c1. The server's c1 then has 2 members, and the list
        // drops to two rows.
        click(list.getChildAt(0).findViewById(R.id.tv_add));
        assertTrue(Launch.waitFor(() -> item("circles", "circleId", "c1").getAsJsonArray("members").size() == 2, 5000));
        list(page, 2);
    }

    /** 我的圈子：复用的行换成没有圈子的一项，清空旧内容，点退出不再退出上一项的圈子 */
    @Test
    public void myCircleRowReboundWithoutCircleExitsNothing() {
        View page = openTab("圈子");
        subTab(page, "我的");
        ListView list = list(page, 1);
        View row = list.getChildAt(0);
        assertTrue(text(row, R.id.tv_name).length() > 0);
        com.example.circleandburst.adapter.JHMyCircleAdapter adapter = (com.example.circleandburst.adapter.JHMyCircleAdapter) list.getAdapter();
        // A single empty bean replaces the data. Passing the old row as convertView makes the
        // adapter rebind that reused view.
        adapter.setListData(java.util.Collections.singletonList(new com.example.circleandburst.bean.JHCircleAlreadyBean.DataBean.PageRecordsBean()));
        View rebound = adapter.getView(0, row, list);
        assertEquals("", text(rebound, R.id.tv_name));
        click(rebound.findViewById(R.id.tv_add));
        // The condition never holds, so this only waits up to 500 ms before scanning the request
        // log for any leave call.
        Launch.waitFor(() -> false, 500);
        for (String request : server.requests) {
            assertTrue(request, !request.contains("leave"));
        }
    }

    /** 圈子用户信息尚未缓存：热门讨论照常列出（可关注），推荐里点加入去登录 */
    @Test
    public void withoutCachedCircleUserHotListShowsAndJoinGoesToLogin() {
        // Clears the cached circle user info before any page is opened.
        com.example.circleandburst.utils.JHPreferencesUtils.putString(app, "userInfo", "");
        View page = openTab("社区");
        subTab(page, "热门讨论");
        ListView list = list(page, 2);
        // Row 1 of the hot list still offers the follow button without a cached user.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_add).getVisibility());

        page = openTab("圈子");
        subTab(page, "推荐");
        list = list(page, 3);
        click(list.getChildAt(0).findViewById(R.id.tv_circle_add));
        // Join starts an activity with this action instead of sending a join request.
        assertEquals("com.jinghe.core", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void loggedOutJoinAndFollowSendNothing() {
        // An empty user id counts as logged out.
        login("");
        View page = openTab("圈子");
        ListView list = list(page, 3);
        // Follow on the friend circle, join in Recommended and join in All are each tapped, and
        // none of them may reach the server.
        click(list.getChildAt(0).findViewById(R.id.tv_add));
        subTab(page, "推荐");
        list = list(page, 3);
        click(list.getChildAt(0).findViewById(R.id.tv_circle_add));
        subTab(page, "全部");
        list = list(page, 3);
        click(list.getChildAt(2).findViewById(R.id.tv_add));
        Launch.waitFor(() -> false, 500);
        for (String request : server.requests) {
            assertTrue(request, !request.contains("join") && !request.contains("follow"));
        }
        // c3's member list stays empty.
        assertEquals(0, item("circles", "circleId", "c3").getAsJsonArray("members").size());
    }

    @Test
    public void communityMineHotCommentsAndBurst() throws Exception {
        View page = openTab("社区");
        RecyclerView mine = page.findViewById(R.id.rv_my);
        // The Mine list is a RecyclerView holding one post; it is measured and laid out so its
        // view holder exists.
        assertTrue(Launch.waitFor(() -> mine.getAdapter().getItemCount() == 1, 5000));
        mine.measure(0, 0);
        mine.layout(0, 0, 720, 2000);
        View row = mine.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(row, R.id.spot_help));
        click(row.findViewById(R.id.share));
        // Sharing records a share count on post m1.
        assertTrue(Launch.waitFor(() -> item("community_posts", "postId", "m1").has("shareCount"), 5000));

        subTab(page, "热门讨论");
        ListView list = list(page, 2);
        assertEquals("公园新开了健身步道", text(list.getChildAt(0), R.id.content)); // 点赞多的在前
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_add).getVisibility());
        click(list.getChildAt(0).findViewById(R.id.tv_add));
        // Following changes row 0's label once the server answers; row lays the list out again to
        // read the rebound view.
        assertTrue(Launch.waitFor(() -> "已关注".equals(text(row(list, 0), R.id.tv_add)), 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping row 0 opens its comment dialog with one comment, and liking hc1 adds one liker.
        ListView comments = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        click(comments.getChildAt(0).findViewById(R.id.lin_zan));
        assertTrue(Launch.waitFor(() -> item("community_comments", "hotPostCommentId", "hc1").getAsJsonArray("likers").size() == 1, 5000));
        // Closed before the burst tab is used.
        ShadowDialog.getLatestDialog().dismiss();

        subTab(page, "爆料");
        RecyclerView bursts = page.findViewById(R.id.rv_burst);
        // The burst list starts with one entry.
        assertTrue(Launch.waitFor(() -> bursts.getAdapter().getItemCount() == 1, 5000));
        click(page.findViewById(R.id.btn_publish)); // 空内容不发
        ((TextView) page.findViewById(R.id.et_message)).setText("桥下有人钓鱼");
        // 选的图先上传，列出并发布服务器上的地址
        click(page.findViewById(R.id.btn_add_img));
        // The picker result is a file URI to a local image, and the same file is picked twice.
        java.io.File image = new java.io.File("stubs/data/img/guide1.png").getAbsoluteFile();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(image)));
        // The media grid grows to one item and then to two as each picked image is handled.
        assertTrue(Launch.waitFor(() -> ((GridView) page.findViewById(R.id.gv_media)).getAdapter().getCount() == 1, 5000));
        click(page.findViewById(R.id.btn_add_img));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(image)));
        assertTrue(Launch.waitFor(() -> ((GridView) page.findViewById(R.id.gv_media)).getAdapter().getCount() == 2, 5000));
        click(page.findViewById(R.id.btn_publish));
        // Publishing adds the new burst, bringing the list to two entries; on the server it is the
        // first element of bursts.
        assertTrue(Launch.waitFor(() -> bursts.getAdapter().getItemCount() == 2, 5000));
        JsonObject burst = server.data.getAsJsonArray("bursts").get(0).getAsJsonObject();
        assertEquals("桥下有人钓鱼", burst.get("message").getAsString());
        // img holds the published addresses as a comma-separated list.
        String[] imgs = burst.get("img").getAsString().split(",");
        assertEquals(2, imgs.length); // 两张都发布
        // Fetching the second address with the app's shared OkHttp client and comparing its length
        // with the local file checks that the upload kept every byte.
        okhttp3.Response img = com.fenralia.app.reslib.util.DataInvokeUtil.getClient().newCall(new okhttp3.Request.Builder().url(imgs[1]).build()).execute();
        assertEquals(200, img.code());
        assertEquals(image.length(), img.body().bytes().length);
    }
}
