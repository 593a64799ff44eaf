/*
 * Drives the community search flow in Robolectric against a local app server that each test starts
 * in setUp and stops in tearDown. The helpers chain together: openSearch goes from the home screen
 * through the topic tab's search bar to the search page, search submits a keyword there to reach
 * the result page, tab switches the result pager and returns the chosen fragment's view, list
 * forces a layout so rows get view holders, and rows reads the adapter's item count. The tests
 * cover hot words, character filtering, history, post and topic results, following, the no-result
 * case and row reuse.
 */
package com.fenralia.app.appfactory.search;

import static com.ralrevo.app.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.appfactory.activity.search.SearchActivityV2;
import com.fenralia.app.appfactory.activity.search.SearchResultActivityV2;
import com.fenralia.app.quanzi.QuanZiFragment;
import com.fenralia.app.quanzi.model.TieZiBean;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** 圈子搜索：搜索页（历史、热门、特殊字符）、结果页（帖子/话题/用户） */
@RunWith(RobolectricTestRunner.class)
public class SearchV2Test {
    /**
     * Started fresh for each test; tests read its recorded requests and its data store to see what
     * the app sent.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before loadConfig, which is given this instance.
        server = Launch.startServer();
        // Runs after the server is up and before the config is loaded.
        com.fenralia.app.reslib.util.DataInvokeUtil.initLanmeLorApi();
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 首页"话题"→ 圈子页搜索栏 → 搜索页 */
    static SearchActivityV2 openSearch() {
        // Robolectric's setup() drives the activity through create, start and resume, so the home
        // tabs exist before openTab.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "话题");
        // The tab switch swaps the fragment later, so the cast on the next line would fail without
        // this wait (limit 5000 ms).
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof QuanZiFragment, 5000);
        QuanZiFragment community = (QuanZiFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The search bar id comes from the news module's R, not this app's R.
        community.requireView().findViewById(com.fenralia.app.newsmodule.R.id.layout_search).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // search page from that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivityV2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivityV2.class, intent).setup().get();
    }

    /** 搜索页提交关键词 → 结果页 */
    static SearchResultActivityV2 search(String word) {
        SearchActivityV2 page = openSearch();
        EditText input = page.findViewById(R.id.searchText);
        // Setting the text and firing IME_ACTION_SEARCH is how the keyword is submitted; no search
        // button is clicked.
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The result page gets the keyword only through the "keyWord" extra.
        assertEquals(word, intent.getStringExtra("keyWord"));
        // The search page closes itself after launching results, so any later visit has to build a
        // new search page with openSearch.
        assertTrue(page.isFinishing());
        return Robolectric.buildActivity(SearchResultActivityV2.class, intent).setup().get();
    }

    /**
     * The warning is suppressed because mFragments is read by reflection and cast without a check
     * to a list of fragments.
     */
    @SuppressWarnings("unchecked")
    static View tab(SearchResultActivityV2 page, int index) {
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(index);
        // mFragments is the result activity's private list, in pager order: 0 for posts, 1 for
        // topics. An index past its end throws.
        List<Fragment> fragments = ReflectionHelpers.getField(page, "mFragments");
        // The fragment view appears only after the pager switch, so requireView below would throw
        // if it were called straight away.
        waitFor(() -> fragments.get(index).getView() != null, 5000);
        return fragments.get(index).requireView();
    }

    static RecyclerView list(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Measuring at an exact 1080×4000 and laying out makes the RecyclerView bind its visible
        // rows. Without this, findViewHolderForAdapterPosition returns null. Callers run it again
        // before each lookup because the data may have changed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static int rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Returns -1 while no adapter is attached, which keeps "not loaded yet" apart from a
        // loaded list with 0 rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** 搜索页：服务器的热门文章与热词；带特殊字符的输入整段不收；提交后带 keyWord 进结果页 */
    @Test
    public void searchScreenShowsHotAndFiltersSpecialCharacters() {
        SearchActivityV2 page = openSearch();
        ViewGroup hotWords = page.findViewById(R.id.search_hot_wrapper);
        RecyclerView hotArticles = page.findViewById(R.id.recyclerView);
        // Hot words and hot articles load from the server. The article list needs more than one
        // item, not just one.
        assertTrue(waitFor(() -> hotWords.getChildCount() > 0 && hotArticles.getAdapter().getItemCount() > 1, 5000));
        // The first hot word comes from the server's data, in server order.
        assertEquals("城市", ((TextView) hotWords.getChildAt(0)).getText().toString());

        EditText input = page.findViewById(R.id.searchText);
        // Text containing '#' is rejected as a whole: the field stays empty rather than keeping
        // the part without the '#'.
        input.setText("老街#");
        assertEquals("", input.getText().toString());
        input.setText("老街");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivityV2.class.getName(), result.getComponent().getClassName());
        assertEquals("老街", result.getStringExtra("keyWord"));
    }

    /** 结果页：帖子/话题/用户三个标签；关键词记入本地历史，再开搜索页时成为历史标签 */
    @Test
    public void resultTabsAndKeywordKeptInHistory() {
        // Submitting the search also stores the keyword in local history, which is checked on the
        // second search page below.
        SearchResultActivityV2 page = search("山里");
        com.flyco.tablayout.SlidingTabLayout tabs = page.findViewById(R.id.slidingTabLayout);
        // Three tabs are expected in this order: posts, topics, users.
        assertEquals(3, tabs.getTabCount());
        assertEquals("帖子", tabs.getTitleView(0).getText().toString());
        assertEquals("话题", tabs.getTitleView(1).getText().toString());
        assertEquals("用户", tabs.getTitleView(2).getText().toString());

        // A new search page rebuilds its history list. It holds exactly one chip, because only one
        // search was made in this test.
        ViewGroup history = openSearch().findViewById(R.id.search_list_wrapper);
        assertEquals(1, history.getChildCount());
        assertEquals("山里", ((TextView) history.getChildAt(0)).getText().toString());
    }

    /** 帖子结果：在 App 里发的帖能按正文里的词搜到；两列；最热/最新排序；图文帖进详情，视频帖进视频页 */
    @Test
    public void publishedPostFoundByWordOfItsText() throws Exception {
        // Publishing requires a logged-in user, so a user is saved before the publish page opens.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"spider_userid\":\"2001\",\"cmsAccessToken\":\"t1\",\"nickname\":\"小明\"}"), RuntimeEnvironment.getApplication());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> files = new java.util.ArrayList<>();
        // One local image from the stubs folder is the post's only media, which matches TYPE_IMAGE
        // below.
        files.add(new com.luck.picture.lib.entity.LocalMedia(new java.io.File("stubs/data/img/guide1.png").getAbsolutePath()));
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Starts the publish page from a plain host activity. The page itself is then built from
        // the recorded intent.
        com.fenralia.app.quanzi.FaBuTieZiActivity.Companion.startActivity(host, com.fenralia.app.quanzi.FaBuTieZiActivity.TYPE_IMAGE, files);
        com.fenralia.app.quanzi.FaBuTieZiActivity publish = Robolectric.buildActivity(com.fenralia.app.quanzi.FaBuTieZiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup chips = publish.findViewById(com.fenralia.app.newsmodule.R.id.wraplayout_remen_huati);
        // Three topic chips load from the server. The post is tagged with the first one before
        // sending.
        assertTrue(waitFor(() -> chips.getChildCount() == 3, 10000));
        chips.getChildAt(0).performClick();
        ((EditText) publish.findViewById(com.fenralia.app.newsmodule.R.id.et_input)).setText("早市上的豆花");
        publish.findViewById(com.fenralia.app.newsmodule.R.id.tv_send).performClick();
        // The publish page finishes only after sending completes, so search results are checked
        // after this point.
        assertTrue(waitFor(publish::isFinishing, 10000));

        // The single character matches both the seeded post and the new one, so the list should
        // reach exactly 2 rows.
        SearchResultActivityV2 page = search("早");
        View posts = tab(page, 0);
        assertTrue(waitFor(() -> rows(posts) == 2, 10000));
        RecyclerView list = list(posts);
        // Post results use a staggered grid with 2 columns.
        assertEquals(2, ((androidx.recyclerview.widget.StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<TieZiBean> found = ((com.fenralia.app.appfactory.fragment.search.adapter.SearchTieZiAdapter) list.getAdapter()).getData();
        // In the default order, the seeded post comes before the one just published.
        assertEquals("家门口的早点摊，十年没涨价", found.get(0).getContent());
        ((android.widget.RadioButton) posts.findViewById(R.id.rbtn_zuixin)).setChecked(true);
        // Checking the newest radio reorders the list so the just-published post is first. The
        // wait allows time for the reload.
        assertTrue(waitFor(() -> "早市上的豆花".equals(found.get(0).getContent()), 10000));

        // Row 0, now the published image post, opens the detail page. Row 1, the seeded post,
        // opens the video detail page.
        list(posts).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(com.fenralia.app.quanzi.DongTaiDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        list(posts).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(com.fenralia.app.quanzi.DongTaiDetailVideoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 话题结果：未登录点关注只提示登录；登录后关注记到服务器并显示已关注；点话题进话题页 */
    @Test
    public void topicResultsFollowNeedsLoginAndOpenTopic() throws Exception {
        SearchResultActivityV2 page = search("周末");
        View topics = tab(page, 1);
        assertTrue(waitFor(() -> rows(topics) == 1, 10000));
        // The first tap happens while no user is saved.
        list(topics).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_guanzhu).performClick();
        // With no login, the follow tap only shows the please_login toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.fenralia.app.newsmodule.R.string.please_login), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No topic/follow request reaches the server before login.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("topic/follow")));

        // Saving a user here is enough for the next tap to go through on the same row.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"spider_userid\":\"2001\",\"cmsAccessToken\":\"t1\"}"), RuntimeEnvironment.getApplication());
        list(topics).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_guanzhu).performClick();
        // The label changes to the followed string after the server responds, so the test waits up
        // to 10000 ms and looks up the row again.
        assertTrue(waitFor(() -> RuntimeEnvironment.getApplication().getString(com.fenralia.app.newsmodule.R.string.yiguanzhu)
                .contentEquals(((TextView) list(topics).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_guanzhu)).getText()), 10000));
        // The follow is stored in the server's topic_follows data under the saved user id.
        assertTrue(server.data.get("topic_follows").toString().contains("u1"));

        // Tapping the info area, not the follow button, opens the topic page with the topic passed
        // as a parcelable.
        list(topics).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clayout_huati_info).performClick();
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(com.fenralia.app.quanzi.HuaTiTypeActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2L, ((com.fenralia.app.quanzi.model.HuaTiBean) topic.getParcelableExtra("huaTiBean")).getId());
    }

    /** 在本页搜索（open_category 0）没有结果：无内容提示留着；未开第三方搜索时不出资讯/应用标签 */
    @Test
    public void inPlaceSearchWithoutResultShowsNoData() {
        // Opens the search page directly in in-place mode (open_category 0). The keyword is passed
        // under the Intent.ACTION_ATTACH_DATA key, not "keyWord".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivityV2.class)
                .putExtra("open_category", 0)
                .putExtra(Intent.ACTION_ATTACH_DATA, "没有这个词");
        SearchActivityV2 page = Robolectric.buildActivity(SearchActivityV2.class, intent).setup().get();
        View noData = page.findViewById(R.id.search_no_data);
        // A keyword with no matches leaves the no-data view visible.
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE, 5000));
        // The tab bar stays gone in this mode, as the test's own comment describes.
        assertEquals(View.GONE, page.findViewById(R.id.tab).getVisibility());
    }

    /** 帖子结果的行被复用：没有作者的帖不留上一帖的作者名 */
    @Test
    public void reusedPostRowWithoutAuthorShowsNoName() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Post 1 has an author nickname. Post 2 has no selfMediaInfoMeta at all.
        java.util.List<TieZiBean> posts = new java.util.ArrayList<>(java.util.Arrays.asList(
                gson.fromJson("{\"id\":1,\"content\":\"有作者\",\"selfMediaInfoMeta\":{\"userNickName\":\"小明\"}}", TieZiBean.class),
                gson.fromJson("{\"id\":2,\"content\":\"无作者\"}", TieZiBean.class)));
        com.fenralia.app.appfactory.fragment.search.adapter.SearchTieZiAdapter adapter =
                new com.fenralia.app.appfactory.fragment.search.adapter.SearchTieZiAdapter(posts);
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(adapter);
        // A single holder is created and bound twice, which mimics RecyclerView reusing a row.
        com.chad.library.adapter.base.BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        TextView name = row.getView(R.id.tv_name);
        assertEquals("小明", name.getText().toString());
        // Rebinding the same holder with post 2 must clear the name that post 1 set, leaving "".
        adapter.onBindViewHolder(row, 1);
        assertEquals("", name.getText().toString());
    }
}
