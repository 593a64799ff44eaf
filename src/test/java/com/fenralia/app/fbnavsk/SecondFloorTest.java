/*
 * Checks the home tab's pull-down "second floor" against config and articles served by a local
 * test server. A tab with this special effect shows a header title, an author bar and a list of
 * the remaining feature articles ending in a pull-back footer. Tapping the floor opens the
 * featured article. Dragging down reveals the floor; dragging up after scrolling to its end closes
 * it. A tab without the effect has none of these views. The drag helper feeds synthetic touch
 * events straight into the refresh layout.
 */
package com.fenralia.app.fbnavsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.adapter.SecondFloorAdapter;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondFloorTest {

    /**
     * Started per test; loadConfig gives the home screen its tab and effect settings.
     */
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

    @Test
    public void homeTabSecondFloorShowsSpecialArticleListAndOpensIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 首页特效 1：顶部提示头与二楼
        assertTrue(Launch.waitFor(() -> home.findViewById(R.id.top_title) != null
                && "滨江步道航拍".contentEquals(((TextView) home.findViewById(R.id.top_title)).getText()), 5000));
        assertTrue(((TextView) home.findViewById(R.id.tv_secondFloor_title)).getText().toString().contains("滨江步道航拍"));
        // 栏目交给说明栏后，首页（类型 37）显示作者栏
        assertEquals(View.VISIBLE, home.findViewById(R.id.listSpider).getVisibility());
        assertEquals("城市观察", ((TextView) home.findViewById(R.id.spiderName)).getText().toString());
        // 其余专题文章成列表，末尾是回到列表
        RecyclerView list = home.findViewById(R.id.second_floor_list);
        // Three items are expected: two feature articles followed by the footer.
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        SecondFloorAdapter adapter = (SecondFloorAdapter) list.getAdapter();
        assertEquals("老街改造进展", adapter.getItem(0).getTitle());
        // The last position uses the pull-back footer view type, not an article row.
        assertEquals(SecondFloorAdapter.FOOTER_PULLBACK, adapter.getItemViewType(2));

        home.findViewById(R.id.relative_sou_hu_second_floor).performClick();
        // nextStarted returns the next started intent within 3000 ms, or null, which the next line
        // rejects.
        Intent intent = Launch.nextStarted(3000);
        assertNotNull(intent);
        // The id is compared as a string, so a numeric id of 1115 passes.
        assertEquals("1115", String.valueOf(((ArticleItem) intent.getExtras().get("article")).getId()));
    }

    /** 不透明的列表盖住二楼；下拉打开二楼，二楼列表到底（“上滑回到列表”）后上滑收起 */
    @Test
    public void pullDownOpensTheFloorAndSwipingUpAtItsEndClosesIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Launch.waitFor(() -> home.findViewById(R.id.second_floor_list) != null
                && ((RecyclerView) home.findViewById(R.id.second_floor_list)).getAdapter().getItemCount() == 3, 5000));
        View list = home.findViewById(R.id.mCatalogContentItemListView);
        XSmartRefreshLayout refresh = home.findViewById(R.id.mXSmartRefreshLayout);
        // An alpha of 255 means the list background is fully opaque, so the floor behind it is
        // hidden until the list moves.
        assertEquals(255, ((ColorDrawable) list.getBackground()).getAlpha());
        drag(refresh, 20, 320);
        // Once open, the list is translated down by the full height of the refresh layout, within
        // half a pixel.
        assertEquals(refresh.getHeight(), list.getTranslationY(), 0.5);
        ((RecyclerView) home.findViewById(R.id.second_floor_list)).scrollBy(0, 10000);
        drag(refresh, 320, 20);
        assertEquals(0, list.getTranslationY(), 0.5);
    }

    /**
     * Sends one down event, five moves at equal steps 10 ms apart, and an up event at 60 ms, all
     * at x = 100. For 20 to 320 the moves land at 80, 140, 200, 260 and 320.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void tabWithoutSpecialEffectHasNoSecondFloor() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "本地" tab has no special effect in the served config.
        Launch.openTab(home, "本地");
        // Waiting for the list to appear with no header title shows the tab switched and loaded
        // without the effect.
        assertTrue(Launch.waitFor(() -> home.findViewById(R.id.mCatalogContentItemListView) != null
                && home.findViewById(R.id.top_title) == null, 5000));
        assertNull(home.findViewById(R.id.relative_sou_hu_second_floor));
    }
}
