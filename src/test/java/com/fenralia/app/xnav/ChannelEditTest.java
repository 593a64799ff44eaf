/*
 * Robolectric tests for the channel editor in the second-level navigation. The end-to-end tests
 * start the local AppServer, pass through the launch flow in launchHome(), and take the SecondNav
 * fragment from MainActivity. There they open the editor with the plus button, move the category
 * channel 旅游 into my channels, remove it by long press, and check the tabs. Persistence is checked
 * by calling Launch.newProcess() and running launchHome() again. channelListRules builds a
 * SecondNav by hand, with no server, to check how channel types are split between my channels and
 * the category grids.
 */
package com.fenralia.app.xnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.fbnavsk.InitTableViewRunnable;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.fbnavsk.SecondNavInitDataKt;
import com.fenralia.app.model.news.CatalogItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.GlobalScope;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {

    /**
     * Set only by tests that start a server; channelListRules leaves it null, which is why
     * tearDown checks it.
     */
    private AppServer server;

    @After
    public void tearDown() {
        if (server != null) {
            Launch.stop(server);
        }
    }

    /** 从启动页进首页（二级导航与频道分类已取到），首页成二级标签页 */
    private SecondNav launchHome() throws Exception {
        // Marks the user as returning and the guide as seen, copies the served guide_img list into
        // the cache, and sets is_ad to 0 in the served config before launch() runs.
        Launch.returningUser();
        MMKV.defaultMMKV().encode("GUIDE_PAGE_TAG", true);
        MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", new JSONArray(server.data.getAsJsonObject("config").get("guide_img").toString()).toString());
        server.data.getAsJsonObject("config").addProperty("is_ad", 0);
        Launch.launch();
        // Waits up to 20 seconds for the activity the launch flow starts. Its intent is reused to
        // build MainActivity.
        Intent intent = Launch.nextStarted(20000);
        // The home screen is built only once the cached CHANNEL_LIST includes 文旅, whose grid the
        // editor helpers read.
        assertTrue(Launch.waitFor(() -> MMKV.defaultMMKV().getString("CHANNEL_LIST", "").contains("文旅"), 5000));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Throws ClassCastException if the home container holds any fragment other than SecondNav.
        return (SecondNav) home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
    }

    /** “+”打开栏目编辑，等我的栏目（推荐、要闻）与文旅表格显示后，把文旅中的旅游点入我的栏目；返回文旅表格 */
    private static GridView openEditorAndAddTravel(SecondNav nav) {
        // The first click on mShowEdit opens the editor; a later click closes it.
        nav.mShowEdit.performClick();
        EditColumnViewX editor = nav.mEditColumnView;
        // Each category view in the map keeps its grid as child 1.
        GridView travel = (GridView) editor.getMChannelViewMap().get("文旅").getChildAt(1);
        // Waits for two cells in my channels (推荐 and 要闻) and one in the 文旅 grid before clicking.
        assertTrue(Launch.waitFor(() -> editor.getUserGridView().getChildCount() == 2 && travel.getChildCount() == 1, 5000));
        assertEquals("旅游", travel.getAdapter().getItem(0));
        // Clicking 旅游 moves it out of the category grid, so that grid's adapter ends up empty.
        travel.performItemClick(travel.getChildAt(0), 0, 0);
        assertEquals(0, travel.getAdapter().getCount());
        return travel;
    }

    /** “+”打开栏目编辑：我的栏目与各分类；分类中的栏目点入我的栏目，再点“+”关闭后成标签，再次启动仍在 */
    @Test
    public void editorMovesACategoryChannelIntoTheTabsAndKeepsItOnRelaunch() throws Exception {
        server = Launch.startServer();
        SecondNav nav = launchHome();
        GridView travel = openEditorAndAddTravel(nav);
        EditColumnViewX editor = nav.mEditColumnView;
        // Three category views exist after loading.
        assertEquals(3, editor.getMChannelViewMap().size());
        // My channels now hold 推荐, 要闻 and 旅游.
        assertEquals(3, editor.getUserGridView().getAdapter().getCount());

        nav.mShowEdit.performClick();
        LinearLayout[] titles = new LinearLayout[1];
        // The one-element array keeps the container the lambda fetched so it can be read after the
        // wait. The wait ends once the tab strip has three titles.
        assertTrue(Launch.waitFor(() -> (titles[0] = nav.commonNavigator.getTitleContainer()).getChildCount() == 3, 5000));
        // The added channel becomes the last tab, at index 2.
        assertEquals("旅游", ((TextView) titles[0].getChildAt(2)).getText().toString());

        Launch.newProcess();
        SecondNav again = launchHome();
        // After relaunch the third tab is read without waiting, so it must already be there when
        // launchHome() returns.
        assertEquals("旅游", ((TextView) again.commonNavigator.getTitleContainer().getChildAt(2)).getText().toString());
    }

    /** 我的栏目（真实触摸）：长按要闻（类型 1）不移出，长按移出旅游且再次启动仍不在；点要闻关闭编辑并显示它 */
    @Test
    public void myChannelsTapSelectsAndLongPressRemovesAllButFixedOnes() throws Exception {
        server = Launch.startServer();
        SecondNav nav = launchHome();
        GridView travel = openEditorAndAddTravel(nav);
        EditColumnViewX editor = nav.mEditColumnView;
        GridView mine = editor.getUserGridView();
        // touch() reads cell bounds, so all three cells must be laid out first.
        assertTrue(Launch.waitFor(() -> mine.getChildCount() == 3, 5000));
        // A 1000 ms hold on 要闻 (type 1) leaves the count at 3 and the editor open.
        touch(mine, 1, 1000);
        assertEquals(3, mine.getAdapter().getCount());
        assertEquals(View.VISIBLE, editor.getVisibility());
        // The same hold on 旅游 removes it from my channels and returns it to the 文旅 grid.
        touch(mine, 2, 1000);
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals(1, travel.getAdapter().getCount());
        // A hold of 0 is a plain tap: tapping 要闻 closes the editor and the pager moves to its
        // item, 1.
        touch(mine, 1, 0);
        assertEquals(View.GONE, editor.getVisibility());
        ViewPager pager = nav.mRootView.findViewById(com.fenralia.app.newsmodule.R.id.secondPager);
        assertTrue(Launch.waitFor(() -> pager.getCurrentItem() == 1, 5000));

        Launch.newProcess();
        // After relaunch only the two original tabs remain.
        assertEquals(2, launchHome().commonNavigator.getTitleContainer().getChildCount());
    }

    /**
     * Sends a real DOWN and UP pair to the grid at the centre of the cell. Cell left and top are
     * in grid coordinates, so no offset is needed. Between the two events the main looper advances
     * holdMs plus 20 ms, for example 1020 ms for a long press or 20 ms for a tap. After UP it
     * advances another 500 ms so the click or long-click handling runs.
     */
    private static void touch(GridView grid, int position, long holdMs) {
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMs + 20, TimeUnit.MILLISECONDS);
        // UP keeps the DOWN time t and takes the current uptime as event time, so the measured
        // hold matches the time the looper advanced.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** 类型 1、2 进我的栏目，其余按分类名进分类表格；重复初始化不重复；保存后再读仍一致 */
    @Test
    public void channelListRules() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // MMKV is set up directly because this test never goes through the launch flow. The seeded
        // categories are 本地 and 生活.
        MMKV.initialize(ctx);
        MMKV.defaultMMKV().encode("CHANNEL_LIST", "[{\"id\":\"1\",\"name\":\"本地\"},{\"id\":\"2\",\"name\":\"生活\"}]");
        // The relaxed JSON (single quotes, unquoted names) parses because Gson's fromJson reads
        // leniently. The three items are of types 1, 2 and 0, and the type-0 item is tagged 生活.
        List<CatalogItem> items = new Gson().fromJson("[{catid:'a',catname:'要闻',snavigate_type:1},"
                + "{catid:'b',catname:'视频',snavigate_type:2},{catid:'c',catname:'美食',tag_name:'生活',snavigate_type:0}]",
                new TypeToken<List<CatalogItem>>() {}.getType());
        // The fragment is never attached; only the fields read by the init code are filled in.
        SecondNav nav = new SecondNav();
        nav.navigateItems = items;
        nav.mRootView = new FrameLayout(ctx);
        nav.mEditColumnView = new EditColumnViewX(ctx, "x");
        SecondNavInitDataKt.initDataOnce(nav);
        // The table runnable runs on the calling thread; only channels of types 1 and 2 become tab
        // channels, giving 2.
        new InitTableViewRunnable(nav, GlobalScope.INSTANCE).run();
        assertEquals(2, nav.tabChannels.size());
        // Polls up to 50 times at 50 ms, about 2.5 s, until the dao holds all three channels. If
        // it times out the loop ends silently and the asserts below report the failure.
        for (int i = 0; i < 50 && nav.mEditColumnView.getDao().getChannelList().size() < 3; i++) Thread.sleep(50);
        // 再次初始化：库中已有数据，类型 2 合并后仍显示，列表不重复
        SecondNavInitDataKt.initDataOnce(nav);
        ShadowLooper.idleMainLooper();
        // After a second init, my channels still hold only the two entries of types 1 and 2, with
        // no duplicates.
        assertEquals(2, nav.mEditColumnView.getUserChannelList().size());
        // 美食 lands under its tag 生活, and 本地 gets nothing.
        assertEquals(1, nav.mEditColumnView.getChannelMap().get("生活").size());
        assertEquals(0, nav.mEditColumnView.getChannelMap().get("本地").size());
    }
}
