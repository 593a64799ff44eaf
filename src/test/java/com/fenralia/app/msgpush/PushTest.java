/*
 * Tests push handling end to end under Robolectric, with an AppServer started before each test and
 * stopped after it. The push helper wraps a title and an extra JSON object in a message body and
 * runs the push intent service once. The notifications helper reads what the shadow
 * NotificationManager has collected. A tap is simulated by sending a notification's content
 * intent, idling the main looper and reading the next started activity, which the opened helper
 * requires to be NewsDetailActivity before returning its article. The last test drives the home
 * screen and polls the server's data for push logs and bindings.
 */
package com.fenralia.app.msgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.CustomPushBuilder;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.ralrevo.app.HomeActivity;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.umeng.message.demo.YouMengPushIntentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Replaced in setUp for every test; its data JSON is polled for push logs and bindings.
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * Counts grow within a test as pushes arrive, so each assertion below gives the running total.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Builds the body by string concatenation: extra is inserted verbatim and must be a valid JSON
     * object, and title must contain no quote or backslash, since neither is escaped.
     */
    private void push(String title, String extra) {
        Intent msg = new Intent().putExtra("body",
                "{\"body\":{\"title\":\"" + title + "\",\"text\":\"正文\"},\"extra\":" + extra + "}");
        // create followed by startCommand(0, 1) runs the service once with the message intent as
        // its start intent.
        Robolectric.buildService(YouMengPushIntentService.class, msg).create().startCommand(0, 1);
    }

    /** 推送到达 → 通知；点通知 → 广播 → 像点列表行一样打开推送的文章（链接类型 8 按地址，图文 1、问政 20 按 id） */
    @Test
    public void pushShowsNotificationAndTapOpensItsArticle() throws Exception {
        push("新闻推送", "{\"unique_key\":\"k1\",\"type\":8,\"article_id\":\"1003\",\"url\":\"http://localhost/a.html\"}");
        push("图文推送", "{\"unique_key\":\"k2\",\"type\":1,\"article_id\":\"1001\"}");
        push("问政推送", "{\"unique_key\":\"k3\",\"type\":20,\"article_id\":\"1002\"}");
        // Three distinct unique_key values give three notifications.
        assertEquals(3, notifications().size());
        for (Notification n : notifications()) {
            // Every content intent is sent before the single idle, so all three activity starts
            // are queued before the loop below reads them.
            n.contentIntent.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Map<String, ArticleItem> opened = new java.util.HashMap<>();
        Intent link = null;
        // Keying the opened articles by title keeps the checks independent of start order; link
        // keeps the intent whose article has type 8.
        for (int i = 0; i < 3; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            ArticleItem article = opened(started);
            opened.put(article.getTitle(), article);
            link = article.getType() == 8 ? started : link;
        }
        // 类型 8 有 id 也有地址：在应用内网页中打开该地址
        android.webkit.WebView web = Robolectric.buildActivity(NewsDetailActivity.class, link).setup().get().findViewById(com.fenralia.app.newsmodule.R.id.newsDetailWeb);
        // The type 8 push carries an id as well, yet its url is what the detail WebView loads.
        assertEquals("http://localhost/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(1001, opened.get("图文推送").getId());
        assertEquals(1002, opened.get("问政推送").getId());
    }

    /**
     * Fails unless the intent targets NewsDetailActivity, then returns its parcelable "article"
     * extra.
     */
    private static ArticleItem opened(Intent started) {
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("article");
    }

    /** 重复 key 丢弃；没有 key 的推送不互相当成重复；删除消息不建通知；未知类型点开应用 */
    @Test
    public void duplicateDeleteAndUnknownRules() throws Exception {
        push("a", "{\"unique_key\":\"k1\",\"type\":8}");
        // Same key k1 as the previous push, so it is dropped and the count stays 1.
        push("a again", "{\"unique_key\":\"k1\",\"type\":8}");
        assertEquals(1, notifications().size());

        push("no key 1", "{\"type\":8}");
        push("no key 2", "{\"type\":8}");
        // Pushes without a key are not treated as duplicates of each other: 1 + 2 = 3.
        assertEquals(3, notifications().size());

        // A delete message built directly returns null and adds no notification.
        assertNull(CustomPushBuilder.build("del", "", "{\"isdelete\":true,\"jpush_msg_id\":\"m1\"}", -1, app, false));
        assertEquals(3, notifications().size());

        push("unknown", "{\"unique_key\":\"k9\",\"type\":999}");
        // Unknown type 999 still notifies; index 3 is read as this fourth notification.
        assertEquals(4, notifications().size());
        notifications().get(3).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // An unknown type opens HomeActivity instead of an article.
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    /** 厂商通道点击：已收到过的同一条推送也照样打开目标页 */
    @Test
    public void vendorChannelTapOpensTarget() {
        String extras = "{\"unique_key\":\"k5\",\"type\":4,\"url\":\"http://localhost/b.html\"}";
        // The push is received first, so the vendor tap below repeats an already seen key.
        push("已收到", extras);
        // The vendor payload carries the same extras under n_extras and is handed over as the
        // intent's data URI.
        String data = "{\"msg_id\":\"1\",\"rom_type\":2,\"n_title\":\"厂商\",\"n_content\":\"c\",\"n_extras\":" + extras + "}";
        SysChannelActivity activity = Robolectric.buildActivity(SysChannelActivity.class,
                new Intent(app, SysChannelActivity.class).setData(Uri.parse(data))).setup().get();
        assertEquals("http://localhost/b.html", opened(shadowOf(activity).getNextStartedActivity()).getUrl());
        // The channel activity finishes itself after starting the target.
        assertTrue(activity.isFinishing());
    }

    /** 启动上报推送日志；登录绑定推送 id，退出登录解绑 */
    @Test
    public void pushIdBoundOnLoginUnboundOnLogout() {
        HomeActivity home = Launch.launch().get();
        // MMKV 的默认实例在同一沙箱里跨测试保留，之前的测试可能已同意过隐私协议
        if (ShadowDialog.getLatestDialog() != null) {
            Launch.agreeAndGrant(home);
        } else if (shadowOf(home).getLastRequestedPermission() != null) {
            Launch.answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        }
        // Polls for up to 10 seconds until the server holds at least one push log entry.
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonArray("push_logs").size() > 0, 10000));

        // commit writes synchronously, so user_info is in place before LoginEvent is posted.
        app.getSharedPreferences("appfac_user", Context.MODE_PRIVATE).edit()
                .putString("user_info", "{\"userid\":\"u7\"}").commit();
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonObject("push_bindings").has("u7"), 10000));

        // Clearing the same preferences and posting LoginEvent again acts as logout and must
        // remove the u7 binding.
        app.getSharedPreferences("appfac_user", Context.MODE_PRIVATE).edit().clear().commit();
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(Launch.waitFor(() -> !server.data.getAsJsonObject("push_bindings").has("u7"), 10000));
    }
}
