/*
 * Checks the home tab when second-level navigation is fetched before the home screen is built.
 * openHome waits for loadAllSecondNav to report all data ready, builds MainActivity and returns
 * its SecondNav fragment. The tests check the child tabs, each tab's article list and the column
 * editor. They also check that a strip with more tabs than fit on screen aligns to the start and
 * scrolls to the selected tab. firstTitle reads the first non-header article of any page's list,
 * or null while that list is not ready.
 */
package com.fenralia.app.fbnavsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

@RunWith(RobolectricTestRunner.class)
public class SecondNavTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // The user SDK is initialised between starting the server and loading the config.
        com.fenralia.app.user.net.AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private static String firstTitle(View page) {
        ListView list = page.findViewById(R.id.mCatalogContentItemListView);
        // Returns null when the list is missing, has no adapter, or holds only header rows, so
        // callers can poll it inside waitFor.
        if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
            return null;
        }
        // Articles start after the headers: with one header, the first article is at adapter
        // position 1.
        return ((ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle();
    }

    /** 启动时拉取二级导航后的首页：二级标签页 */
    private static SecondNav openHome() {
        // A one-element array lets the callback flag readiness for the waitFor below.
        boolean[] ready = new boolean[1];
        new ServerConfigRx().loadAllSecondNav(null, new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void onAllReady(JSONObject object) {
                // Only onAllReady marks readiness; the base-ready and failure callbacks leave the
                // flag false, so a failure ends in the wait timing out.
                ready[0] = true;
            }

            @Override
            public void onBaseReady(JSONObject object) {
            }

            @Override
            public void onFailed() {
            }
        }, true);
        // The navigation must be loaded before MainActivity is built, or the home container would
        // not hold a SecondNav (checked below).
        assertTrue(Launch.waitFor(() -> ready[0], 5000));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        assertTrue(tab instanceof SecondNav);
        return (SecondNav) tab;
    }

    /** 启动时拉取的二级导航 → 首页成二级标签页：子栏目标签（选中色为导航配置色）、各自的文章列表（推荐带二楼）、“+”打开栏目编辑 */
    @Test
    public void homeTabWithChildCataloguesShowsSecondLevelTabs() {
        SecondNav tab = openHome();
        LinearLayout titles = tab.commonNavigator.getTitleContainer();
        // The served config for this tab has two child catalogues.
        assertEquals(2, titles.getChildCount());
        assertEquals("推荐", ((TextView) titles.getChildAt(0)).getText().toString());
        // The selected tab's text uses the colour from the navigation config.
        assertEquals(Color.parseColor("#E53935"), ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        assertTrue(Launch.waitFor(() -> "推荐：城市书房开放".equals(firstTitle(tab.getView())), 5000));
        // The recommended page also gets the second floor, which appears after its data loads.
        assertTrue(Launch.waitFor(() -> tab.getView().findViewById(R.id.relative_sou_hu_second_floor) != null, 5000));

        // Clicking a title switches the pager, which the next two lines check.
        titles.getChildAt(1).performClick();
        ViewPager pager = tab.getView().findViewById(R.id.secondPager);
        assertEquals(1, pager.getCurrentItem());
        // Finds the child fragment whose "id" argument is "1012" and waits until its list shows
        // its own first article.
        assertTrue(Launch.waitFor(() -> {
            Fragment page = tab.getChildFragmentManager().getFragments().stream()
                    .filter(f -> "1012".equals(f.requireArguments().getString("id"))).findFirst().orElse(null);
            return page != null && page.getView() != null && "要闻：地铁新线开通".equals(firstTitle(page.getView()));
        }, 5000));

        // The "+" button shows the column editor view.
        tab.getView().findViewById(R.id.expand_Btn).performClick();
        assertEquals(View.VISIBLE, tab.mEditColumnView.getVisibility());
    }

    /** 标签多于一屏：标签栏靠左、外框加在栏上，可横向滑动，选中的标签滑入视野 */
    @Test
    public void longTabStripAlignsToTheStartAndScrollsToTheSelectedTab() {
        // Editing the server's data before openHome means the fetch sees 16 more children under
        // "101", with ids "200" to "2015".
        JsonArray children = server.data.getAsJsonObject("second_nav").getAsJsonArray("101");
        for (int i = 0; i < 16; i++) {
            JsonObject navigate = new JsonObject();
            navigate.addProperty("catid", "20" + i);
            navigate.addProperty("catname", "频道" + i);
            navigate.addProperty("snavigate_type", 1);
            JsonObject child = new JsonObject();
            child.add("navigate", navigate);
            children.add(child);
        }
        SecondNav tab = openHome();
        LinearLayout titles = tab.commonNavigator.getTitleContainer();
        HorizontalScrollView strip = (HorizontalScrollView) titles.getParent().getParent();
        // The strip switches to START gravity only after it measures too wide, so the test waits
        // for that.
        assertTrue(Launch.waitFor(() -> ((FrameLayout.LayoutParams) ((View) titles.getParent()).getLayoutParams()).gravity == Gravity.START, 5000));
        // The 2 served tabs plus the 16 added ones give 18.
        assertEquals(18, titles.getChildCount());
        // The last tab ends past the strip's width, so the strip overflows and must scroll.
        assertTrue(titles.getChildAt(17).getRight() > strip.getWidth());
        // With an overflowing strip, the border is drawn on the catalogue container.
        assertTrue(tab.mCatalogItemContainer.getBackground() != null);
        ((ViewPager) tab.getView().findViewById(R.id.secondPager)).setCurrentItem(17);
        assertTrue(strip.getScrollX() > 0);
    }
}
