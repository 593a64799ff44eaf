package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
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

    private AppServer server;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL = RuntimeEnvironment.getApplication().getString(com.ralrevo.app.R.string.apihost);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.data.get("config").toString()), RuntimeEnvironment.getApplication());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        assertTrue(Launch.waitFor(() -> {
            ListView shown = home.findViewById(R.id.mCatalogContentItemListView);
            return shown.getAdapter() != null && shown.getAdapter().getCount() > shown.getHeaderViewsCount() + 4;
        }, 10000));
        list = home.findViewById(R.id.mCatalogContentItemListView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 按文章 id 取行视图，并按屏宽排好 */
    private View row(long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ArticleItem && ((ArticleItem) item).getId() == id) {
                View row = list.getAdapter().getView(i, null, list);
                row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, 1080, row.getMeasuredHeight());
                return row;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private ArticleItem opened() {
        Intent intent = Launch.nextStarted(5000);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (ArticleItem) intent.getSerializableExtra("article");
    }

    @Test
    public void liveGridShowsThreeLogosPerRowAndOpensTappedChannel() {
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) row(1105);
        assertEquals(4, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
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
        list.performItemClick(group2, positionOf(1107), 0);
        assertEquals(1107, opened().getId());
    }

    private int positionOf(long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ArticleItem && ((ArticleItem) item).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
