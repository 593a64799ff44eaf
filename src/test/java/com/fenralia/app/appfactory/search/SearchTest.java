/*
 * Tests search against a local server started for each test. The result page builds one tab per
 * type from its intent extras, and each tab fragment loads pages from the server into a
 * RecyclerView inside a refresh layout. Helpers open the page, force a layout so rows exist as
 * children, and read the loading-state text or a row title. The tests cover paging, keyword
 * changes, history kept in MMKV, failed load-more, recreation, follows that need a login and are
 * stored in the server data, user and politics search, hot words, and the error state when the
 * server is down.
 */
package com.fenralia.app.appfactory.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.search.SearchResultActivity;
import com.fenralia.app.appfactory.fragment.search.SearchUserFragment;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 旧搜索结果页：按 keyWord / titles / types 建标签；每个标签只有其关键词的结果 */
    private SearchResultActivity open(String keyWord, Integer... types) {
        ArrayList<String> titles = new ArrayList<>();
        for (Integer type : types) {
            titles.add("T" + type);
        }
        // The titles and types lists are parallel, so types 0, 1, 5 give tabs T0, T1, T5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keyWord", keyWord)
                .putStringArrayListExtra("titles", titles)
                .putIntegerArrayListExtra("types", new ArrayList<>(Arrays.asList(types)));
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 4000 makes the RecyclerView create and bind
     * rows, so getChildAt returns them. Tests call this again after data changes to bind the new
     * rows.
     */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Returns the state view's text only while it is visible, and an empty string otherwise, so a
     * hidden old message reads as no message.
     */
    private static String stateText(Fragment fragment) {
        TextView state = fragment.getView().findViewById(R.id.mLoadingView);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.search_title)).getText().toString();
    }

    /** 新闻标签每页 10 条，上拉加到最后一页为止；点行打开文章；换关键词后重新搜索并记入历史 */
    @Test
    public void newsTabsPageOpenAndResearch() {
        SearchResultActivity page = open("正文", 0, 1, 5);
        RecyclerView all = list(page.searchResultFragment);
        // The first page holds 10 rows, and each load-more adds up to 10 more.
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 10, 5000));
        XSmartRefreshLayout refresh = page.searchResultFragment.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 20, 5000));
        assertFalse(refresh.isNoMoreData());
        refresh.autoLoadMore();
        // The expected total counts every article whose whole JSON text contains the keyword. The
        // third load must reach exactly that count and mark no more data, so the data must hold
        // between 21 and 30 such articles.
        int total = 0;
        for (com.google.gson.JsonElement article : server.data.getAsJsonArray("articles")) {
            total += article.toString().contains("正文") ? 1 : 0;
        }
        // Copied into an effectively final local so the lambda can use it.
        int found = total;
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == found, 5000));
        assertTrue(refresh.isNoMoreData());
        // 类型 1 的标签只有类型 1 的文章
        RecyclerView news = list(page.searchResultFragment1);
        assertTrue(Launch.waitFor(() -> news.getAdapter().getItemCount() > 0, 5000));
        for (com.fenralia.app.newsmodule.model.SearchByesitem item : ((com.fenralia.app.appfactory.adaptor.SearchResultAdapter) news.getAdapter()).getData()) {
            assertEquals(1, item.type);
        }

        // Laying out again binds the rows for the arrived data before the first row is clicked.
        list(page.searchResultFragment);
        all.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // 换关键词：每个标签从第 1 页重搜，结果只含新词
        EditText input = page.findViewById(R.id.searchText);
        input.setText("城");
        // The keyboard search action starts the new search, just as pressing search would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This count checks only title and content. cityFound is capped at 10 because only the
        // first page loads after a new keyword: 9 matches expect 9 rows, 14 expect 10.
        int city = 0;
        for (com.google.gson.JsonElement article : server.data.getAsJsonArray("articles")) {
            com.google.gson.JsonObject a = article.getAsJsonObject();
            city += (a.has("title") && a.get("title").getAsString().contains("城"))
                    || (a.has("content") && a.get("content").getAsString().contains("城")) ? 1 : 0;
        }
        int cityFound = Math.min(city, 10);
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == cityFound, 5000));
        assertTrue(title(list(page.searchResultFragment), 0).contains("城"));
        // The app tab also searches again with the new keyword and must list 2 results.
        RecyclerView apps = list(page.searchAppFragment);
        assertTrue(Launch.waitFor(() -> apps.getAdapter().getItemCount() == 2, 5000));
        // History lists keywords oldest first, including the keyword the page was opened with.
        assertEquals("[\"正文\",\"城\"]", MMKV.defaultMMKV().getString("search_history_", ""));
        // 没有结果的词：显示无内容，不留上一词的行
        input.setText("没有这个词");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Launch.waitFor(() -> "暂无内容".equals(stateText(page.searchResultFragment)), 5000));
        // The previous keyword's rows must be cleared, not left under the empty state.
        assertEquals(0, all.getAdapter().getItemCount());
    }

    /** 上一词已到底后换词，仍能上拉；上拉失败时已列出的结果留着，再上拉取的还是那一页 */
    @Test
    public void newKeywordLoadsMoreAndFailedLoadMoreRetriesSamePage() {
        // All results for this keyword fit on one page, so no-more-data is set before the keyword
        // changes.
        SearchResultActivity page = open("城", 0);
        RecyclerView all = list(page.searchResultFragment);
        XSmartRefreshLayout refresh = page.searchResultFragment.getView().findViewById(R.id.refreshLayout);
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() > 0 && refresh.isNoMoreData(), 5000));

        EditText input = page.findViewById(R.id.searchText);
        input.setText("正文");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword must reset paging, giving a full first page with more still to load.
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 10, 5000));
        assertFalse(refresh.isNoMoreData());

        // The API base URL is a static field. Pointing it at port 1 on localhost makes the next
        // load fail, and the finally block restores it so later requests reach the server again.
        String apiHost = com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL;
        com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL = "http://localhost:1/api/";
        try {
            // autoLoadMore returns true when it starts a load, and the wait ends once the refresh
            // layout stops loading.
            assertTrue(refresh.autoLoadMore());
            assertTrue(Launch.waitFor(() -> !refresh.isLoading(), 5000));
        } finally {
            com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL = apiHost;
        }
        // The failed load keeps the 10 rows already listed and shows no state text.
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals("", stateText(page.searchResultFragment));
        refresh.autoLoadMore();
        // Reaching exactly 20 shows that the retry fetched page 2 again rather than page 3.
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 20, 5000));
    }

    /** 转屏重建的结果页：恢复的标签仍列出原词的结果；换词后显示中的标签换成新词的结果，类型标签仍只列其类型 */
    @Test
    public void recreatedResultPageKeepsAndUpdatesItsTabs() {
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("T0", "T1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keyWord", "正文")
                .putStringArrayListExtra("titles", titles)
                .putIntegerArrayListExtra("types", new ArrayList<>(Arrays.asList(0, 1)));
        org.robolectric.android.controller.ActivityController<SearchResultActivity> controller =
                Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        // After recreate the pager restores the tab fragments, so they are found by the tag format
        // FragmentPagerAdapter uses: "android:switcher:", the pager id, then the position.
        controller.recreate();
        SearchResultActivity page = controller.get();
        Fragment shown = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentViewPager + ":0");
        Fragment typed = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentViewPager + ":1");
        RecyclerView all = list(shown);
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 10, 5000));

        EditText input = page.findViewById(R.id.searchText);
        input.setText("城");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 9 is the expected count for the new keyword in the all-types tab, and 4 below is the
        // count for type 1.
        assertTrue(Launch.waitFor(() -> all.getAdapter().getItemCount() == 9, 5000));
        for (com.fenralia.app.newsmodule.model.SearchByesitem item : ((com.fenralia.app.appfactory.adaptor.SearchResultAdapter) all.getAdapter()).getData()) {
            assertTrue(item.title, item.title.contains("城"));
        }
        RecyclerView news = list(typed);
        assertTrue(Launch.waitFor(() -> news.getAdapter().getItemCount() == 4, 5000));
        for (com.fenralia.app.newsmodule.model.SearchByesitem item : ((com.fenralia.app.appfactory.adaptor.SearchResultAdapter) news.getAdapter()).getData()) {
            assertEquals(1, item.type);
            assertTrue(item.title, item.title.contains("城"));
        }
    }

    /** 作者文章标签带作者；未登录关注先去登录，登录后关注记到服务器；点作者进作者页 */
    @Test
    public void authorArticlesFollowNeedsLogin() throws Exception {
        // Type 3 opens the author-articles tab.
        SearchResultActivity page = open("城", 3);
        RecyclerView list = list(page.searchAriticalFragment);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        list(page.searchAriticalFragment);
        TextView focus = list.getChildAt(0).findViewById(R.id.btn_focus);
        // With no saved user, the follow button shows a login toast and starts the login screen
        // instead of following.
        focus.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // After login the follow is stored under spider_userid, so the server's spider_follows
        // entry for s9 must list author a2.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u9\",\"spider_userid\":\"s9\"}"), page);
        focus.performClick();
        assertTrue(Launch.waitFor(() -> "已关注".contentEquals(((TextView) list(page.searchAriticalFragment)
                .getChildAt(0).findViewById(R.id.btn_focus)).getText()), 5000));
        assertTrue(server.data.getAsJsonObject("spider_follows").getAsJsonArray("s9").toString().contains("a2"));
        // 再搜一次：关注按圈子用户 id 记下，作者显示已关注
        SearchResultActivity again = open("城", 3);
        assertTrue(Launch.waitFor(() -> list(again.searchAriticalFragment).getAdapter().getItemCount() == 4, 5000));
        assertEquals("已关注", ((TextView) list(again.searchAriticalFragment).getChildAt(0).findViewById(R.id.btn_focus)).getText().toString());

        // The click goes to the first page's list, whose rows are still laid out.
        list.getChildAt(0).findViewById(R.id.author_layout).performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("a2", author.getStringExtra("author_id"));
    }

    /** 公众号标签：粉丝、简介，关注切换；点行进号主页；无结果时显示无内容 */
    @Test
    public void publicAccountsFollowAndEmpty() throws Exception {
        // This user's follows are stored under u9 in the server data.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u9\",\"spider_userid\":\"u9\",\"token\":\"t9\"}"), RuntimeEnvironment.getApplication());
        SearchResultActivity page = open("吃货", 4);
        RecyclerView list = list(page.searchHaoFragment);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        list(page.searchHaoFragment);
        View row = list.getChildAt(0);
        assertEquals("粉丝4", ((TextView) row.findViewById(R.id.tv_fans)).getText().toString());
        TextView follow = row.findViewById(R.id.image_is_attention);
        // The button must flip to followed, and the server must record account 2002 under u9.
        follow.performClick();
        assertTrue(Launch.waitFor(() -> "已关注".contentEquals(follow.getText()), 5000));
        assertTrue(server.data.getAsJsonObject("spider_follows").getAsJsonArray("u9").toString().contains("2002"));
        // Clicking the row opens that account's page with its id.
        row.performClick();
        assertEquals("2002", shadowOf(page).getNextStartedActivity().getStringExtra("author_id"));

        EditText input = page.findViewById(R.id.searchText);
        input.setText("没有这个号");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Launch.waitFor(() -> "暂无内容".equals(stateText(page.searchHaoFragment)), 5000));
    }

    /** 用户结果（选中时加载）：粉丝数、关注（自己那行不显示关注），点行进作者页 */
    @Test
    public void userResultsFollowAndOpen() throws Exception {
        // spider_userid 2001 makes the current user match the first result row, and that row hides
        // its follow button.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u9\",\"spider_userid\":\"2001\"}"), RuntimeEnvironment.getApplication());
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The fragment is hosted in a plain activity and only loads once choosed() is called.
        SearchUserFragment users = SearchUserFragment.Companion.newInstance("e");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users).commitNow();
        users.choosed();
        RecyclerView list = users.getView().findViewById(R.id.recyclerview);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.layout_guanzhu).getVisibility());
        View other = list.getChildAt(1);
        assertEquals("粉丝数：4", ((TextView) other.findViewById(R.id.tv_number)).getText().toString());
        other.findViewById(R.id.layout_guanzhu).performClick();
        // The follow is stored under the current user's key, 2001.
        assertTrue(Launch.waitFor(() -> server.data.has("spider_follows")
                && server.data.getAsJsonObject("spider_follows").has("2001"), 5000));
        // The layout runs inside the wait so that rows rebound after the follow update are read.
        assertTrue(Launch.waitFor(() -> {
            list.layout(0, 0, 1080, 2000);
            return "已关注".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_guanzhu)).getText());
        }, 5000));
        list.getChildAt(1).findViewById(R.id.clayout_user_info).performClick();
        assertEquals("2002", shadowOf(host).getNextStartedActivity().getStringExtra("author_id"));
    }

    /** 问政搜索（SearchActivityV2 的问政分支所开）：只列标题或内容含关键词的问政 */
    @Test
    public void politicsSearch() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // startActivity only records the intent on the host, and that intent is then used to build
        // the politics page.
        com.fenralia.app.appfactory.activity.search.SearchPoliticsActivity.Companion.startActivity("公交", host);
        com.fenralia.app.appfactory.activity.search.SearchPoliticsActivity page = Robolectric.buildActivity(
                com.fenralia.app.appfactory.activity.search.SearchPoliticsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Exactly one item must match, and the no-data view must stay hidden.
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.GONE, page.findViewById(R.id.search_no_data).getVisibility());
    }

    /** 热词是搜得最多的词（第 1 页的搜索才计数），热门文章按阅读数 */
    @Test
    public void hotWordsAreTheMostSearched() {
        java.util.List<com.fenralia.app.newsmodule.model.HotSearchMsgReciver> replies = new ArrayList<>();
        // This callback collects hot-search replies; the empty second argument becomes the history
        // key suffix, as the last test shows.
        SearchDataInvoker invoker = new SearchDataInvoker(new com.fenralia.app.model.interfaces.DataInvokeCallBack<Object>() {
            @Override
            public void success(Object data) {
                replies.add((com.fenralia.app.newsmodule.model.HotSearchMsgReciver) data);
            }

            @Override
            public void fault(Object data) {
            }
        }, "");
        // The counter lives in an array so the anonymous class can change it.
        int[] searched = {0};
        SearchDataInvoker.SearchByesCallback ignore = new SearchDataInvoker.SearchByesCallback() {
            @Override
            public void onSuccess(com.fenralia.app.newsmodule.model.SearchByesItemResult data) {
                searched[0]++;
            }

            @Override
            public void onError() {
            }
        };
        // Six page-1 searches for one word and one page-2 search for another. Only page-1 searches
        // count, so the page-2 word must not outrank the first.
        for (int i = 0; i < 6; i++) {
            invoker.searchByesList("古镇", null, 1, 10, ignore);
        }
        invoker.searchByesList("马拉松", null, 2, 10, ignore);
        // Waiting for all 7 callbacks makes sure every search reached the server before the hot
        // words are requested.
        assertTrue(Launch.waitFor(() -> searched[0] == 7, 5000));
        invoker.getSearchHot(-1);
        assertTrue(Launch.waitFor(() -> replies.size() == 1, 5000));
        // The word searched six times ranks first, and hot articles are ordered by read count.
        assertEquals("古镇", replies.get(0).hotwordes.get(0).getHotName());
        assertEquals("城市", replies.get(0).hotwordes.get(1).getHotName());
        assertEquals("江边音乐节微直播", replies.get(0).hotArticles.get(0).articleItem.getTitle());
    }

    /** 规则：服务器不通时显示网络错误；历史同词只留一条、最多 10 条 */
    @Test
    public void networkErrorAndHistoryLimit() {
        // Stopping the server before the page opens makes its first load fail.
        server.stop();
        SearchResultActivity page = open("城", 0);
        // The test waits until the state text is neither empty nor the loading text, then requires
        // the network error message.
        assertTrue(Launch.waitFor(() -> stateText(page.searchResultFragment).length() > 0
                && !RuntimeEnvironment.getApplication().getString(com.fenralia.app.reslib.R.string.state_loading)
                .equals(stateText(page.searchResultFragment)), 5000));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.fenralia.app.reslib.R.string.state_network),
                stateText(page.searchResultFragment));

        // The callback is null because only saveSeachData is used, and "138" becomes the key
        // suffix search_history_138.
        SearchDataInvoker invoker = new SearchDataInvoker(null, "138");
        // Saving w0 to w11 keeps the newest 10, w2 to w11. Saving w5 again removes its old entry
        // and appends it at the end, so there are still 10 entries.
        for (int i = 0; i < 12; i++) {
            invoker.saveSeachData("w" + i);
        }
        invoker.saveSeachData("w5");
        assertEquals("[\"w2\",\"w3\",\"w4\",\"w6\",\"w7\",\"w8\",\"w9\",\"w10\",\"w11\",\"w5\"]",
                MMKV.defaultMMKV().getString("search_history_138", ""));
    }
}
