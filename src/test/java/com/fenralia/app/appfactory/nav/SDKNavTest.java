/*
 * Checks the home screen's navigation against a local server. Before each test the config is
 * loaded from that server and the user SDK is initialised. SDKNavUtils.getFragment maps a catalog
 * item to a page fragment, or to null, using its catalog type and optional navigate entry. The
 * tests cover the recommend tab's article list, the shown fragment after recreation, and whether
 * each navigate entry in the loaded config yields a fragment with a view.
 */
package com.fenralia.app.appfactory.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SDKNavTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
        com.fenralia.app.user.net.AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    @Test
    public void recommendTabShowsTheTagsArticlesAndOtherTypesMapOrNot() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "推荐");
        // The shown fragment is looked up in the home container on every check, because opening
        // the tab replaces it. Its list must be non-empty and start with the expected article
        // title.
        assertTrue(Launch.waitFor(() -> {
            Fragment shown = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
            if (shown == null || !(shown.getView() instanceof ListView)) return false;
            ListView list = (ListView) shown.getView();
            return list.getAdapter().getCount() > 0 && "老街改造进展".equals(list.getAdapter().getItem(0));
        }, 10000));

        // For catalog type 35 getFragment is expected to return null, and a null catalog also
        // returns null rather than throwing.
        CatalogItem none = new CatalogItem();
        none.setCatalog_type("35");
        assertNull(SDKNavUtils.getFragment(none, home));
        assertNull(SDKNavUtils.getFragment(null, home));
        CatalogItem answer = new CatalogItem();
        answer.setCatalog_type("48");
        // The sixth navigate entry of the loaded config is attached to the type-48 catalog, and a
        // fragment must come back.
        answer.setNavigate(AppFactoryGlobalConfig.getAppServerConfigInfo(home).getNavigate().get(5));
        assertNotNull(SDKNavUtils.getFragment(answer, home));
    }

    /** 没有导航数据的问答栏目（类型 48）也有问答页 */
    @Test
    public void answerCatalogWithoutNavigateGetsItsPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CatalogItem answer = new CatalogItem();
        answer.setCatalog_type("48");
        // The type-48 catalog gets a fragment even with no navigate entry set.
        assertNotNull(SDKNavUtils.getFragment(answer, home));
    }

    /** 首页被重建（如转屏）：当前导航仍高亮，再点它是刷新显示中的页面而不是重建 */
    @Test
    public void recreatedHomeKeepsTheShownTab() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling before recreate lets the first tab's fragment be added, so there is state to
        // restore.
        ShadowLooper.idleMainLooper();
        controller.recreate();
        MainActivity home = controller.get();
        ShadowLooper.idleMainLooper();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        assertNotNull(shown);
        android.view.ViewGroup nav = home.findViewById(com.fenralia.app.appfactory.R.id.home_nav);
        android.widget.TextView first = (android.widget.TextView) nav.getChildAt(0);
        // The first nav item must still carry the selected colour after recreation.
        assertEquals(androidx.core.content.ContextCompat.getColor(home, com.fenralia.app.appfactory.R.color.nav_selected), first.getCurrentTextColor());
        first.performClick();
        ShadowLooper.idleMainLooper();
        // assertSame shows that clicking the already selected tab keeps the restored fragment
        // instance rather than replacing it.
        assertSame(shown, home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container));
    }

    /** 配置下发的每个导航都有页面 */
    @Test
    public void everyShippedTabShowsAPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(home).getNavigate()) {
            Launch.openTab(home, navigate.getCatname());
            ShadowLooper.idleMainLooper();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
            // The tab name is the failure message, so a tab with no fragment or no view is named
            // in the report.
            assertNotNull(navigate.getCatname(), shown == null ? null : shown.getView());
        }
    }
}
