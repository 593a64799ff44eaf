/*
 * Robolectric tests of article comments, replies, deletion and sharing against an AppServer. setUp
 * starts the server, loads configuration from it, sets cancelSupport to 1 and saves user 1001 as
 * logged in; tearDown stops the server. openArticle opens NewsDetailActivity for article 1001, and
 * stored counts server-side comments by content, so each test drives the UI and then checks the
 * server's comments array. RecyclerViews are measured and laid out at 1000 x 3000 before children
 * are read, since a RecyclerView has no child views until it is laid out. Asynchronous results are
 * awaited with Launch.waitFor and a timeout.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.adaptor.comment.x.XReplyListActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonElement;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
        // Changed after loadConfig, directly on the config object returned for this application.
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).cancelSupport = 1;
        // Logs in user 1001, so comment, reply and delete requests go out as that user.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "1001").put("nickname", "读者小明"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private NewsDetailActivity openArticle() {
        ArticleItem item = new ArticleItem();
        item.setTitle("全市重点项目集中开工");
        try {
            // The id is set by reflection; 1001 is the article id that the report check below also
            // looks for.
            java.lang.reflect.Field id = ArticleItem.class.getDeclaredField("id");
            id.setAccessible(true);
            id.set(item, 1001L);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("article", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /**
     * Counts exact content matches: 0 after a delete, 1 after a single post, and more if the same
     * text was stored twice.
     */
    private long stored(String content) {
        long n = 0;
        for (JsonElement c : server.data.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("content").getAsString().equals(content)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void articleShowsCommentsLikeAndReplyDetailStoresReplies() {
        NewsDetailActivity detail = openArticle();
        RecyclerView comments = detail.findViewById(R.id.newsDetailComments);
        // Two comments are already on the server for this article; the like button turns selected
        // once the like state has loaded.
        assertTrue(Launch.waitFor(() -> comments.getAdapter().getItemCount() == 2, 5000));
        assertTrue(Launch.waitFor(() -> detail.findViewById(R.id.newsDetailLike).isSelected(), 5000));

        // 文章页发表评论：服务器保存，列表重新加载后显示
        detail.findViewById(R.id.newsDetailWriteComment).performClick();
        // The comment editor is a popup window, and the latest popup is the one just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.commentInput)).setText("好消息");
        pop.getContentView().findViewById(R.id.commentSend).performClick();
        // Sending reloads the list: 2 + 1 = 3 rows.
        assertTrue(Launch.waitFor(() -> comments.getAdapter().getItemCount() == 3, 5000));
        assertEquals(1, stored("好消息"));

        // 点主评论进入评论详情：主评论、全部回复、第一页 10 条回复，再加载下一页
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 3000);
        comments.getChildAt(0).performClick();
        // Waits up to 5 seconds for the activity started by the click.
        Intent intent = Launch.nextStarted(5000);
        assertEquals(XReplyListActivity.class.getName(), intent.getComponent().getClassName());
        XReplyListActivity reply = Robolectric.buildActivity(XReplyListActivity.class, intent).setup().get();
        RecyclerView replies = reply.findViewById(R.id.mRecyclerView);
        // 12 rows: the main comment, the all-replies header and a first page of 10 replies.
        assertTrue(Launch.waitFor(() -> replies.getAdapter().getItemCount() == 12, 5000));
        SmartRefreshLayout refresh = reply.findViewById(R.id.mRefreshLayout);
        refresh.autoLoadMore();
        // The next page adds one more reply: 13.
        assertTrue(Launch.waitFor(() -> replies.getAdapter().getItemCount() == 13, 5000));

        // 回复后从第一页重新加载；新回复存在服务器，加载下一页时出现
        reply.findViewById(R.id.lemesaylinly).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.commentInput)).setText("我也这么想");
        pop.getContentView().findViewById(R.id.commentSend).performClick();
        // After a reply the list goes back to the first page, so it shows 12 rows again while the
        // new reply is stored once.
        assertTrue(Launch.waitFor(() -> stored("我也这么想") == 1 && replies.getAdapter().getItemCount() == 12, 5000));
        // Ends the earlier load-more before starting another one.
        refresh.finishLoadMore();
        refresh.autoLoadMore();
        // The next page now holds the earlier extra reply and the new one: 12 + 2 = 14.
        assertTrue(Launch.waitFor(() -> replies.getAdapter().getItemCount() == 14, 5000));
    }

    /**
     * Returns the row's reply-count text, or "" when that view is not shown; the list is laid out
     * first so the row exists.
     */
    private static String replyCount(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        android.widget.TextView count = list.getChildAt(position).findViewById(R.id.commentReplyCount);
        return count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void longPressReplyPostsFromTheArticleAndDeletingItOnTheReplyScreenRefreshesTheArticle() {
        NewsDetailActivity detail = openArticle();
        RecyclerView comments = detail.findViewById(R.id.newsDetailComments);
        assertTrue(Launch.waitFor(() -> comments.getAdapter().getItemCount() == 2, 5000));
        // The second comment starts with no visible reply count.
        assertEquals("", replyCount(comments, 1));
        // 长按第二条评论（还没有回复）选回复：回复存到服务器，文章页显示回复数
        comments.getChildAt(1).performLongClick();
        // The long press opens a dialog; its reply entry opens the comment popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.replyTxt).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.commentInput)).setText("路口要加红绿灯");
        pop.getContentView().findViewById(R.id.commentSend).performClick();
        // Waits until the server has stored the reply and the article row shows the count text.
        assertTrue(Launch.waitFor(() -> stored("路口要加红绿灯") == 1 && replyCount(comments, 1).equals("1 条回复"), 5000));

        // 在回复详情里删掉这条回复：文章页的评论重新加载
        comments.getChildAt(1).performClick();
        XReplyListActivity reply = Robolectric.buildActivity(XReplyListActivity.class, Launch.nextStarted(5000)).setup().get();
        RecyclerView replies = reply.findViewById(R.id.mRecyclerView);
        // Main comment, header and the single reply make 3 rows, so the reply is child 2.
        assertTrue(Launch.waitFor(() -> replies.getAdapter().getItemCount() == 3, 5000));
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 3000);
        replies.getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).performClick();
        // The article's list must reload after the delete, which shows as the count text
        // disappearing.
        assertTrue(Launch.waitFor(() -> stored("路口要加红绿灯") == 0 && replyCount(comments, 1).isEmpty(), 5000));
    }

    @Test
    public void longPressDeletesOnlyOwnCommentAndLoggedOutSeesNoDelete() {
        NewsDetailActivity detail = openArticle();
        RecyclerView comments = detail.findViewById(R.id.newsDetailComments);
        assertTrue(Launch.waitFor(() -> comments.getAdapter().getItemCount() == 2, 5000));
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 3000);
        // 别人的评论：服务器拒绝删除
        comments.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete entry is shown even for another user's comment, and the server refuses the
        // request.
        assertTrue(dialog.findViewById(R.id.delete).isShown());
        dialog.findViewById(R.id.deleteTxt).performClick();
        // The dialog closes on the click regardless of the server's answer.
        assertTrue(!dialog.isShowing());
        // The condition never holds, so this is a fixed 500 ms pause with its result ignored,
        // giving a delete request time to reach the server.
        Launch.waitFor(() -> false, 500);
        assertEquals(1, stored("开工好消息，期待早日建成"));

        // After logout, the same long press shows no delete entry.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        comments.getChildAt(0).performLongClick();
        assertTrue(!ShadowDialog.getLatestDialog().findViewById(R.id.delete).isShown());
    }

    @Test
    public void posterShareHasComplaintEntryAndSavesPoster() {
        AppFactoryGlobalConfig.SharePoster poster = new AppFactoryGlobalConfig.SharePoster();
        poster.is_poster = 1;
        // Poster sharing is switched on in the config before the article opens.
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).share_poster = poster;
        NewsDetailActivity detail = openArticle();
        detail.findViewById(R.id.newsDetailShare).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grid = pop.getContentView().findViewById(R.id.shareGrid);
        // Seven share items; index 6 is used as the report entry and index 5 as the poster entry.
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_report_done), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The report is confirmed by a toast and stored on the server with article id 1001.
        assertTrue(Launch.waitFor(() -> server.data.has("reports") && server.data.getAsJsonArray("reports").toString().contains("\"1001\""), 5000));

        // 海报模式：面板不关，显示海报，平台与保存图片
        pop.dismiss();
        detail.findViewById(R.id.newsDetailShare).performClick();
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        // Choosing the poster keeps the panel open, shows the poster and shrinks the grid to 5
        // items.
        assertTrue(pop.isShowing());
        assertTrue(pop.getContentView().findViewById(R.id.sharePoster).isShown());
        assertEquals("全市重点项目集中开工", ((android.widget.TextView) pop.getContentView().findViewById(R.id.posterTitle)).getText().toString());
        assertEquals(5, grid.getAdapter().getCount());
        // 相册：媒体库收下海报图片
        org.robolectric.shadows.ShadowContentResolver album = shadowOf(detail.getContentResolver());
        // The insert id setting and the stream registered at EXTERNAL_CONTENT_URI/1 let the saved
        // image bytes be captured in saved.
        album.setNextDatabaseIdForInserts(0);
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        album.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        // Index 4 in the poster grid is used as the save-to-album entry.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertEquals("海报已保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An insert named poster_1001 and a non-empty stream together show that the image was
        // written.
        assertTrue(album.getInsertStatements().stream().anyMatch(insert -> insert.getContentValues() != null
                && "poster_1001".equals(insert.getContentValues().getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME))));
        assertTrue(saved.size() > 0);
    }
}
