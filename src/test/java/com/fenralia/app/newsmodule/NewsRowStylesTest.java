/*
 * Drives the home screen's second catalogue tab against a local test server and checks how each
 * row style renders and what it opens when tapped. setUp starts the server, loads config, opens
 * the tab and waits for rows. row() finds an article's row by id, loading one more page if needed,
 * and returns a newly built view sized to a 1080-pixel width. Tests then read child views, tap
 * them and inspect either the next started intent (through opened() for detail screens) or the
 * server's recorded data such as follows and ad clicks. tearDown stops the server after every
 * test.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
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

/** 第二个栏目（本地）中各行样式，经首页进入 */
@RunWith(RobolectricTestRunner.class)
public class NewsRowStylesTest {

    /**
     * Server for this test; tests read its data tree to check follows and ad clicks.
     */
    private AppServer server;
    /**
     * The tab's article list, captured after the wait in setUp succeeds; row() and positionOf()
     * both search its adapter.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tab switch.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        // Waits up to 10 seconds for more entries than headers plus four; with one header the
        // count must reach 6, so at least five content entries exist before any test looks up ids.
        assertTrue(Launch.waitFor(() -> {
            ListView shown = home.findViewById(R.id.mCatalogContentItemListView);
            return shown.getAdapter() != null && shown.getAdapter().getCount() > shown.getHeaderViewsCount() + 4;
        }, 10000));
        // Looked up again here because the lookup inside the lambda is local to it.
        list = home.findViewById(R.id.mCatalogContentItemListView);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 按文章 id 取行视图，并按屏宽排好；不在已载入的页中时加载下一页 */
    private View row(long id) {
        // Only articles in pages already loaded have a position; a miss triggers one load-more, so
        // an id that is two pages away still fails.
        if (positionOf(id) < 0) {
            // The always-false condition turns this into a fixed 800 ms pause, and its result is
            // ignored.
            Launch.waitFor(() -> false, 800); // 预加载的下一页到达主线程
            ((com.fenralia.app.view.XSmartRefreshLayout) list.getParent()).autoLoadMore();
            // Fails the test if the id has not appeared within 5 seconds of the load request.
            assertTrue(Launch.waitFor(() -> positionOf(id) >= 0, 5000));
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ArticleItem && ((ArticleItem) item).getId() == id) {
                // Passing no view to reuse makes the adapter inflate and bind a new row, so each
                // call returns a view bound only to this article.
                View row = list.getAdapter().getView(i, null, list);
                // An exact 1080-pixel width with unspecified height lets the row take its content
                // height; layout then assigns the real positions and sizes that tests compare
                // through getLeft, getTop and getHeight.
                row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, 1080, row.getMeasuredHeight());
                return row;
            }
        }
        // Reached only if no article entry with this id is found in the adapter.
        throw new AssertionError("no row " + id);
    }

    private ArticleItem opened() {
        // Waits up to 5 seconds for the next activity start, requires it to be the detail screen
        // and returns its article extra; used after taps that should open an article.
        Intent intent = Launch.nextStarted(5000);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (ArticleItem) intent.getParcelableExtra("article");
    }

    @Test
    public void liveGridShowsThreeLogosPerRowAndOpensTappedChannel() {
        // Article 1105's row is the grid itself, so the cast requires row() to return a
        // RecyclerView.
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) row(1105);
        assertEquals(4, grid.getChildCount());
        // Logos 0 and 2 share a top edge while logo 3 sits lower, so the first line holds exactly
        // three of the four logos.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        // Tapping the second logo should open that channel as article 1202.
        grid.getChildAt(1).performClick();
        assertEquals(1202, opened().getId());
    }

    @Test
    public void photoGroupRowsShowCountsAndPutTheBigImageOnTheChosenSide() {
        View group1 = row(1106);
        assertEquals("3图", ((TextView) group1.findViewById(R.id.tvNewsTip)).getText().toString());
        assertEquals("12评论", ((TextView) group1.findViewById(R.id.common_num)).getText().toString());
        assertEquals("本地摄影", ((TextView) group1.findViewById(R.id.source)).getText().toString());
        assertEquals(View.VISIBLE, group1.findViewById(R.id.doubleImageContainer).getVisibility());
        assertEquals(View.GONE, group1.findViewById(R.id.tvNewsTipBig).getVisibility());
        View group2 = row(1107);
        // 样式 2 右侧大图：两张小图在左
        assertEquals(0, group2.findViewById(R.id.doubleImageContainer).getLeft());
        assertTrue(group2.findViewById(R.id.img1).getLeft() > 0);
        // performItemClick goes through the list's item click handling with the row's adapter
        // position, as a tap on the row would.
        list.performItemClick(group2, positionOf(1107), 0);
        assertEquals(1107, opened().getId());
    }

    @Test
    public void recommendRowShowsLiveStateBeforeTitleAndOpensArticle() {
        View row = row(1108);
        assertEquals(View.VISIBLE, row.findViewById(R.id.stateLayout).getVisibility());
        assertEquals("直播中", ((TextView) row.findViewById(R.id.stateText)).getText().toString());
        String title = ((TextView) row.findViewById(R.id.itemLable)).getText().toString();
        // The title text carries three leading spaces ahead of its words, while the live-state
        // label checked above is visible.
        assertTrue(title.startsWith("   ") && title.endsWith("夜市开市直播"));
        assertEquals(View.GONE, row.findViewById(R.id.videoPlayView).getVisibility());
        assertEquals("5评论", ((TextView) row.findViewById(R.id.common_num)).getText().toString());
        list.performItemClick(row, positionOf(1108), 0);
        // 类型 15（微直播）打开直播动态页
        assertEquals("1108", Launch.nextStarted(5000).getStringExtra("article_id"));
    }

    @Test
    public void adRowImagesOpenTheAdAndCountTheClick() {
        View row = row(1109);
        assertEquals("家电以旧换新", ((TextView) row.findViewById(R.id.titleappfac)).getText().toString());
        // 第三格无图：点击不打开也不上报
        row.findViewById(R.id.item3).findViewById(R.id.advImg).performClick();
        row.findViewById(R.id.item2).findViewById(R.id.advImg).performClick();
        // opened() takes the first start after both taps, so if the image-less third cell had
        // started anything, this would read that intent and the URL check would fail.
        ArticleItem ad = opened();
        assertTrue(ad.getUrl().endsWith("/ad/row.html"));
        // The click is reported to the server asynchronously; a count of exactly 1 under row1 also
        // shows that the third cell reported nothing.
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonObject("ssp_clicks").has("row1"), 5000));
        assertEquals(1, server.data.getAsJsonObject("ssp_clicks").get("row1").getAsInt());
    }

    @Test
    public void highlightsGridOpensTappedArticleAndMoreOpensTheCatalogueList() throws Exception {
        // 互动栏目（类型 7）的“更多”也打开栏目列表
        row(1110);
        ((ArticleItem) list.getAdapter().getItem(positionOf(1110))).orginDataObject.optJSONObject("catalog").put("catalog_type", "7");
        // The earlier row(1110) call loads the page holding 1110 so that positionOf finds it
        // before its raw catalog type is set to 7; this call then builds a new view from the
        // changed data.
        View row = row(1110);
        android.widget.GridView grid = row.findViewById(R.id.jinghuaGrid);
        assertEquals(4, grid.getAdapter().getCount());
        // Position 2 is the third highlight cell, which should open article 1203.
        grid.performItemClick(null, 2, 2);
        assertEquals(1203, opened().getId());
        // More starts the catalogue list, which is then built from that intent to check its title
        // and that it loads exactly four entries beyond its headers.
        row.findViewById(R.id.jinghuaMore).performClick();
        Intent intent = Launch.nextStarted(5000);
        assertEquals(com.fenralia.app.newsmodule.activity.NewsListActivity.class.getName(), intent.getComponent().getClassName());
        android.app.Activity more = Robolectric.buildActivity(com.fenralia.app.newsmodule.activity.NewsListActivity.class, intent).setup().get();
        assertEquals("直播频道", ((TextView) more.findViewById(R.id.newsListTitle)).getText().toString());
        assertTrue(Launch.waitFor(() -> {
            ListView shown = more.findViewById(R.id.mCatalogContentItemListView);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() - shown.getHeaderViewsCount() == 4;
        }, 10000));
    }

    @Test
    public void rankRowsNumberFromFourWithNamesAndPoints() {
        androidx.recyclerview.widget.RecyclerView rank = (androidx.recyclerview.widget.RecyclerView) row(1111);
        // Three children whose number labels run 4, 5, 6, so the third child reads 6.
        assertEquals(3, rank.getChildCount());
        View third = rank.getChildAt(2);
        assertEquals("6", ((TextView) third.findViewById(R.id.text_num)).getText().toString());
        assertEquals("张伟", ((TextView) third.findViewById(R.id.text_name)).getText().toString());
        assertEquals("760分", ((TextView) third.findViewById(R.id.text_point)).getText().toString());
        assertEquals("王芳", ((TextView) rank.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void albumRowPlaysTheFirstEpisodeThenTheTappedOneHighlighted() {
        View row = row(1112);
        TextView playing = row.findViewById(R.id.albumPlaying);
        ListView episodes = row.findViewById(R.id.albumList);
        assertEquals("正在播放：第1集 老码头", playing.getText().toString());
        // Three episodes are shown; tapping the third switches the now-playing text from episode 1
        // to episode 3.
        assertEquals(3, episodes.getChildCount());
        episodes.getChildAt(2).performClick();
        assertEquals("正在播放：第3集 老街坊", playing.getText().toString());
        // Lays the list out again at full width so its rows show the state after the tap before
        // their colours are read.
        episodes.layout(0, 0, 1080, episodes.getHeight());
        // The tapped episode's title colour is compared with a fixed ARGB value, and the untapped
        // first episode must keep a different one.
        assertEquals(0xFFF88B39, ((TextView) episodes.getChildAt(2).findViewById(R.id.album_item_title)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) episodes.getChildAt(0).findViewById(R.id.album_item_title)).getCurrentTextColor());
        assertEquals("09:45", ((TextView) episodes.getChildAt(2).findViewById(R.id.album_item_time)).getText().toString());
        // 点的那一集像点行一样打开（默认的第一集不打开）
        assertEquals(1303, opened().getId());
    }

    @Test
    public void detailAdOpensAsAdAndCloseRemovesIt() {
        ViewGroup row = (ViewGroup) row(1113);
        // The row's first child is the ad; tapping it starts an intent with type extra 100861
        // whose article URL is the ad page.
        row.getChildAt(0).performClick();
        Intent intent = Launch.nextStarted(5000);
        assertEquals(100861, intent.getIntExtra("type", 0));
        assertTrue(((ArticleItem) intent.getParcelableExtra("article")).getUrl().endsWith("/ad/detail.html"));
        // 详情页在应用内网页中打开广告地址
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The detail screen must show its web view and must have loaded exactly the ad URL from
        // the intent.
        android.webkit.WebView web = detail.findViewById(R.id.newsDetailWeb);
        assertTrue(web.isShown());
        assertEquals(((ArticleItem) intent.getParcelableExtra("article")).getUrl(), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        // Close must remove the ad from the row rather than hide it, which the child count of 0
        // checks.
        row.findViewById(R.id.adCloseBtn).performClick();
        assertEquals(0, row.getChildCount());
    }

    @Test
    public void microLiveRowShowsViewCountAndSharesTheArticle() {
        View row = row(1114);
        assertEquals("321", ((TextView) row.findViewById(R.id.viewCount)).getText().toString());
        row.findViewById(R.id.share).performClick();
        // Sharing goes through the platform chooser, so the application shadow records the
        // chooser; the actual send intent is nested in EXTRA_INTENT.
        Intent chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // 没有链接：分享文字只有标题
        assertEquals("江边音乐节微直播", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 登录为种子数据中已关注作者 a2 的读者 */
    private void loginReader() throws Exception {
        // Sets both userid and spider_userid to u_reader, the key that follows() reads on the
        // server.
        com.fenralia.app.user.model.UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u_reader\",\"spider_userid\":\"u_reader\"}"), RuntimeEnvironment.getApplication());
    }

    private boolean follows(String author) {
        // Looks up the server's follow list for u_reader; JsonPrimitive equality compares values,
        // so the author id must match exactly. This throws if u_reader has no list.
        return server.data.getAsJsonObject("spider_follows").getAsJsonArray("u_reader").contains(new com.google.gson.JsonPrimitive(author));
    }

    @Test
    public void cmsRowsSizeImagesByStyleAndFollowTheAuthor() throws Exception {
        // The login happens before any row is built, so the follow labels below are bound for
        // u_reader.
        loginReader();
        View big = row(1115);
        View icon = big.findViewById(R.id.iconLayout);
        // Icon height must be 9/16 of its width within 1 pixel; for a 1080-wide icon the int
        // product is 607, so 606 to 608 pass.
        assertEquals(icon.getWidth() * 9 / 16, icon.getHeight(), 1);
        assertEquals(View.VISIBLE, big.findViewById(R.id.videoPlayView).getVisibility());
        assertEquals("城市观察", ((TextView) big.findViewById(R.id.spiderName)).getText().toString());
        TextView attention = big.findViewById(R.id.spiderAttention);
        assertEquals("+ 关注", attention.getText().toString());
        // Tapping follow must change the label asynchronously and record a1 for u_reader on the
        // server.
        attention.performClick();
        assertTrue(Launch.waitFor(() -> "已关注".equals(attention.getText().toString()), 5000));
        assertTrue(follows("a1"));
        // 三图行：作者 a2 已关注
        TextView three = row(1116).findViewById(R.id.spiderAttention);
        assertTrue(Launch.waitFor(() -> "已关注".equals(three.getText().toString()), 5000));
        // 仅图片行：图高为屏宽的 1/4.5
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The cast truncates, so a 1080-pixel display gives 240; this width comes from the display
        // metrics, not from the 1080 pixels used by row().
        assertEquals((int) (screen / 4.5f), row(1117).findViewById(R.id.onlyImageView).getHeight());
    }

    /** 按下 target 的中心：行内是否有视图接下这次点击（不接则由列表当作点行） */
    private static boolean tapTaken(View row, View target) {
        // Starts at the target's centre in its own coordinates and adds each ancestor's offset up
        // to row. For example, a 100x40 target at (20, 10) inside a child at (0, 300) gives (70,
        // 330). target must lie inside row, or the walk leaves the tree.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Sends a single ACTION_DOWN at that point; dispatchTouchEvent reports whether any view in
        // the row consumed it.
        return row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** 视频行复用给非视频文章：点图不再播放先前的视频，点击交给行 */
    @Test
    public void cmsBigRowReboundToAPlainArticleNoLongerPlaysTheEarlierVideo() throws Exception {
        View big = row(1115);
        View icon = big.findViewById(R.id.itemIcon);
        // While the row is bound to the video article, the image takes the touch.
        assertTrue(tapTaken(big, icon));
        ArticleItem video = (ArticleItem) list.getAdapter().getItem(positionOf(1115));
        // The raw JSON is copied so the adapter's own item keeps its video type; only the copy
        // becomes type 1 before the holder is rebound to it.
        JSONObject plain = new JSONObject(video.orginDataObject.toString());
        plain.put("type", 1);
        ((com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag) big.getTag()).setCMSStyleItemData(ArticleItem.parse(plain));
        // performClick returns false when no click listener is set, so the rebind must have
        // removed the earlier one.
        assertFalse(icon.performClick());
        assertFalse(tapTaken(big, icon));
    }

    /** 视频行复用给音频文章：点角标不再播放先前的视频，点击交给行 */
    @Test
    public void noSliceLineRowReboundToAudioNoLongerPlaysTheEarlierVideo() throws Exception {
        // Collects the items the holder's play callback receives; it must stay empty.
        java.util.List<ArticleItem> played = new java.util.ArrayList<>();
        // The list is passed only for layout params; attachToRoot false keeps the view out of the
        // list.
        View view = android.view.LayoutInflater.from(list.getContext()).inflate(R.layout.news_item_bigimage_nosliceline, list, false);
        com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder holder =
                new com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder(view, (parent, layout, item) -> played.add(item));
        com.fenralia.app.model.news.CatalogItem catalog = new com.fenralia.app.model.news.CatalogItem();
        // Binds a type 5 article and then rebinds the same holder to a type 10 article, the way a
        // reused row would be rebound.
        holder.setViewHolderData(ArticleItem.parse(new JSONObject("{\"id\":1051,\"type\":5,\"title\":\"城市夜景航拍\"}")), false, catalog);
        holder.setViewHolderData(ArticleItem.parse(new JSONObject("{\"id\":1052,\"type\":10,\"title\":\"老街故事音频\"}")), false, catalog);
        assertFalse(holder.mediaIcon.performClick());
        assertTrue(played.isEmpty());
        // Measured and laid out as row() does, so the icon has a real position for tapTaken.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        assertFalse(tapTaken(view, holder.mediaIcon));
    }

    @Test
    public void threeImageRowShowsCountAndUnfollowsTheFollowedAuthor() throws Exception {
        loginReader();
        View row = row(1118);
        assertEquals("3图", ((TextView) row.findViewById(R.id.tvNewsTip)).getText().toString());
        assertEquals("江城生活", ((TextView) row.findViewById(R.id.infoSource)).getText().toString());
        TextView attention = row.findViewById(R.id.spiderAttention);
        // The row starts as followed because the seed data has u_reader following a2.
        assertTrue(Launch.waitFor(() -> "已关注".equals(attention.getText().toString()), 5000));
        // Unfollowing must restore the follow label and remove a2 from the server list.
        attention.performClick();
        assertTrue(Launch.waitFor(() -> "+ 关注".equals(attention.getText().toString()), 5000));
        assertTrue(!follows("a2"));
        list.performItemClick(row, positionOf(1118), 0);
        assertEquals(1118, opened().getId());
    }

    @Test
    public void topicCardOpensTheTopicOrTheTappedChildWithItsCatalogue() {
        View row = row(1119);
        androidx.recyclerview.widget.RecyclerView strip = row.findViewById(R.id.topicHorizonalList);
        // At least two cards are needed because the second one is tapped.
        assertTrue(strip.getChildCount() >= 2);
        strip.getChildAt(1).performClick();
        Intent intent = Launch.nextStarted(5000);
        // A child card opens that article and also passes a catalog extra.
        assertEquals(1202, ((ArticleItem) intent.getParcelableExtra("article")).getId());
        assertTrue(intent.getParcelableExtra("catalog") != null);
        // Tapping the title opens the topic itself with type 8 in the intent.
        row.findViewById(R.id.newsTitle).performClick();
        intent = Launch.nextStarted(5000);
        assertEquals(8, intent.getIntExtra("type", 0));
        assertEquals(1119, ((ArticleItem) intent.getParcelableExtra("article")).getId());
        // 活动（类型 8）带地址：详情页在应用内网页中打开该地址
        android.webkit.WebView web = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().findViewById(R.id.newsDetailWeb);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/activity/1119.html"));
    }

    private int positionOf(long id) {
        // A linear scan of the whole adapter, headers included, returns the first position whose
        // article id matches, or -1 while the id is not loaded; these positions are what
        // performItemClick takes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ArticleItem && ((ArticleItem) item).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
