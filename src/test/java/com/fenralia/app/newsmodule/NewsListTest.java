/*
 * Robolectric tests of the home news list: paging, caching, refresh failures, tabs and row
 * content, against an AppServer started and configured in setUp and stopped in tearDown. openHome
 * builds MainActivity and waits until the catalogue ListView has rows beyond its headers, and rows
 * subtracts the header views from the adapter count. Tests edit server.data before or during a run
 * to shape responses, and read server.requests to see which calls went out. Some tests stop and
 * restart the server to force network failures, reassigning the field so tearDown stops the live
 * instance.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.view.XSmartRefreshLayout;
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

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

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

    private ListView openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.mCatalogContentItemListView);
        // Waits up to 10 seconds for the adapter to hold more items than header views, that is, at
        // least one article row.
        assertTrue(Launch.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount(), 10000));
        return list;
    }

    private int rows(ListView list) {
        // The adapter counts the header views too; 12 items with 2 headers give 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void homeTabListsArticlesAndRowOpensArticle() {
        ListView list = openHome();
        assertEquals(10, rows(list));
        // The first article sits directly after the headers.
        int position = list.getHeaderViewsCount();
        ArticleItem first = (ArticleItem) list.getAdapter().getItem(position);
        assertEquals("全市重点项目集中开工", first.getTitle());
        // Clicks the row as a tap would, using a freshly created row view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);

        Intent intent = Launch.nextStarted(5000);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.newsDetailContent);
        // The article body arrives asynchronously.
        assertTrue(Launch.waitFor(() -> content.getText().toString().contains("文章正文"), 5000));
        // 正文是 HTML：显示为文字，不见标签；图片载入后有了尺寸
        assertTrue(!content.getText().toString().contains("<"));
        assertTrue(Launch.waitFor(() -> {
            android.text.Spanned text = (android.text.Spanned) content.getText();
            android.text.style.ImageSpan[] images = text.getSpans(0, text.length(), android.text.style.ImageSpan.class);
            // Exactly one image span, whose drawable bounds become non-zero once the image has
            // loaded.
            return images.length == 1 && images[0].getDrawable().getBounds().width() > 0;
        }, 5000));
    }

    @Test
    public void scrollingToTheEndLoadsThePreloadedNextPageThenStops() throws Exception {
        ListView list = openHome();
        XSmartRefreshLayout refresh = (XSmartRefreshLayout) list.getParent();
        // 等预加载的第二页进入缓存
        java.lang.reflect.Field field = BaseNewsListFragment.class.getDeclaredField("contentListCache");
        field.setAccessible(true);
        ContentListCache<?> cache = (ContentListCache<?>) field.get(FragmentManager.findFragment(list));
        assertTrue(Launch.waitFor(() -> cache.getCache2().containsKey(2), 10000));
        // Request count before loading more, so only later requests are inspected.
        int before = server.requests.size();
        refresh.autoLoadMore();
        // No wait is needed here: load-more fills from the cache at once, 10 + 4 = 14 rows.
        assertEquals(14, rows(list));
        // 第二页来自预加载缓存，不再请求
        java.util.List<String> sent = new java.util.ArrayList<>(server.requests);
        // Only requests sent after the load-more are scanned for an article list call.
        assertTrue(sent.subList(before, sent.size()).stream().noneMatch(r -> r.contains("article/list")));
        // Page 2 is the last page: no more data, and autoLoadMore now returns false.
        assertTrue(refresh.isNoMoreData());
        assertTrue(!refresh.autoLoadMore());
    }

    /** 下拉刷新失败后上拉：接着取第二页，列表不被第一页换掉 */
    @Test
    public void failedRefreshThenLoadMoreAppendsTheNextPage() throws Exception {
        ListView list = openHome();
        XSmartRefreshLayout refresh = (XSmartRefreshLayout) list.getParent();
        // With the server down, the refresh fails.
        server.stop();
        assertTrue(refresh.autoRefresh());
        // Waits first for the refresh to start, with the result ignored, then for it to end.
        Launch.waitFor(refresh::isRefreshing, 2000);
        assertTrue(Launch.waitFor(() -> !refresh.isRefreshing(), 10000));
        // The failed refresh keeps the 10 existing rows.
        assertEquals(10, rows(list));

        server = Launch.restartServer();
        assertTrue(refresh.autoLoadMore());
        // Load-more after the failure appends page 2, giving 14 rows, instead of reloading page 1.
        assertTrue(Launch.waitFor(() -> rows(list) == 14, 10000));
    }

    @Test
    public void activityRowShowsStateFromItsDates() {
        // Times are in seconds and 86400 is one day: article 1002 spans now, 1003 starts tomorrow
        // and 1004 ended yesterday.
        long now = System.currentTimeMillis() / 1000;
        setTimes(1002, now - 86400, now + 86400);
        setTimes(1003, now + 86400, now + 2 * 86400);
        setTimes(1004, now - 2 * 86400, now - 86400);
        ListView list = openHome();
        int h = list.getHeaderViewsCount();
        // Articles 1002 to 1004 are expected as the second to fourth rows after the headers.
        assertEquals("进行中", state(list, h + 1));
        assertEquals("未开始", state(list, h + 2));
        assertEquals("已结束", state(list, h + 3));
    }

    @Test
    public void failedFirstPageShowsRetryAndRetryLoads() throws Exception {
        // The server is stopped before the activity is built, so the very first page fails.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = home.findViewById(R.id.loadingText);
        assertTrue(Launch.waitFor(() -> state.isShown() && state.getText().toString().equals(home.getString(R.string.state_network)), 10000));
        server = Launch.restartServer();
        // Tapping the loading image retries.
        home.findViewById(R.id.loadingImage).performClick();
        ListView list = home.findViewById(R.id.mCatalogContentItemListView);
        // The retry loads 10 rows and hides the state text.
        assertTrue(Launch.waitFor(() -> rows(list) == 10 && !state.isShown(), 10000));
    }

    @Test
    public void secondTabShowsLiveChannelRowWithProgrammeProgress() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        assertTrue(Launch.waitFor(() -> {
            // Looked up again on each poll, since after the tab switch this id may resolve to that
            // tab's list.
            ListView shown = home.findViewById(R.id.mCatalogContentItemListView);
            return shown.getAdapter() != null && rows(shown) >= 4;
        }, 10000));
        ListView list = home.findViewById(R.id.mCatalogContentItemListView);
        // The fourth row after the headers is the live channel row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals("午间新闻", ((TextView) row.findViewById(R.id.channelProgram)).getText().toString());
        // The current programme's progress reads 100 and its total time reads 12:30.
        assertEquals(100, ((android.widget.SeekBar) row.findViewById(R.id.sb_live)).getProgress());
        assertEquals("12:30", ((TextView) row.findViewById(R.id.tv_sumtime)).getText().toString());
    }

    /** 再点显示中的导航：同一页回到顶部并刷新 */
    @Test
    public void reTappingTheShownTabScrollsToTheTopAndRefreshes() {
        ListView list = openHome();
        MainActivity home = (MainActivity) FragmentManager.findFragment(list).requireActivity();
        // Scrolls away from the top before the tab is tapped again.
        list.setSelection(8);
        assertTrue(Launch.waitFor(() -> list.getFirstVisiblePosition() > 0, 2000));
        // Renames the first article on the server so the reload becomes visible.
        server.data.getAsJsonArray("articles").get(0).getAsJsonObject().addProperty("title", "刷新后的标题");
        Launch.openTab(home, "首页");
        assertTrue(Launch.waitFor(() -> list.getFirstVisiblePosition() == 0
                && "刷新后的标题".equals(((ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle()), 5000));
        // Still the same list instance: the tap refreshed the shown page rather than replacing it.
        assertTrue(list == home.findViewById(R.id.mCatalogContentItemListView));
    }

    /** 栏目列表回复带浮动按钮：显示在列表上，点按打开其链接 */
    @Test
    public void catalogueFloatButtonShowsAndOpensItsLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        assertTrue(Launch.waitFor(() -> {
            found.clear();
            // Searches the whole window for the float button by its text; the check also requires
            // it to be shown.
            home.getWindow().getDecorView().findViewsWithText(found, "活动海报", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        }, 10000));
        found.get(0).performClick();
        // The tap starts an ACTION_VIEW intent carrying the button's link.
        Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:18080/img/ad2.png", intent.getDataString());
    }

    private String state(ListView list, int position) {
        // Creates the row at position fresh and reads its state label.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    /**
     * Sets startTime and endTime on each server article with that id; if none matches, nothing
     * changes.
     */
    private void setTimes(int id, long start, long end) {
        for (JsonElement article : server.data.getAsJsonArray("articles")) {
            JsonObject object = article.getAsJsonObject();
            if (object.get("id").getAsInt() == id) {
                object.addProperty("startTime", start);
                object.addProperty("endTime", end);
            }
        }
    }
}
