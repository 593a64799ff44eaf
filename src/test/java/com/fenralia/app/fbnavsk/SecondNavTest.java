package com.fenralia.app.fbnavsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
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
        com.fenralia.app.user.net.AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private static String firstTitle(View page) {
        ListView list = page.findViewById(R.id.mCatalogContentItemListView);
        if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
            return null;
        }
        return ((ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle();
    }

    /** 启动时拉取的二级导航 → 首页成二级标签页：子栏目标签、各自的文章列表（推荐带二楼）、“+”打开栏目编辑 */
    @Test
    public void homeTabWithChildCataloguesShowsSecondLevelTabs() {
        boolean[] ready = new boolean[1];
        new ServerConfigRx().loadAllSecondNav(null, new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void onAllReady(JSONObject object) {
                ready[0] = true;
            }

            @Override
            public void onBaseReady(JSONObject object) {
            }

            @Override
            public void onFailed() {
            }
        }, true);
        assertTrue(Launch.waitFor(() -> ready[0], 5000));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        assertTrue(tab instanceof SecondNav);
        LinearLayout titles = ((SecondNav) tab).commonNavigator.getTitleContainer();
        assertEquals(2, titles.getChildCount());
        assertEquals("推荐", ((TextView) titles.getChildAt(0)).getText().toString());
        assertTrue(Launch.waitFor(() -> "推荐：城市书房开放".equals(firstTitle(tab.getView())), 5000));
        assertTrue(Launch.waitFor(() -> tab.getView().findViewById(R.id.relative_sou_hu_second_floor) != null, 5000));

        titles.getChildAt(1).performClick();
        ViewPager pager = tab.getView().findViewById(R.id.secondPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Launch.waitFor(() -> {
            Fragment page = tab.getChildFragmentManager().getFragments().stream()
                    .filter(f -> "1012".equals(f.requireArguments().getString("id"))).findFirst().orElse(null);
            return page != null && page.getView() != null && "要闻：地铁新线开通".equals(firstTitle(page.getView()));
        }, 5000));

        tab.getView().findViewById(R.id.expand_Btn).performClick();
        assertEquals(View.VISIBLE, ((SecondNav) tab).mEditColumnView.getVisibility());
    }
}
