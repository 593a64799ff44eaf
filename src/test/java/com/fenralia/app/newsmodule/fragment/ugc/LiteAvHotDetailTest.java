/*
 * Robolectric test of the hot-catalog detail activity for one catalog, run against a local test
 * server. setUp starts the server and initialises the API before each test, and tearDown stops it
 * afterwards. open builds the activity with the catalog in the CMS_CATALOG extra. The test then
 * checks the header and the first page, load-more and refresh, a tap that opens the player, and a
 * failed load-more.
 */
package com.fenralia.app.newsmodule.fragment.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiteAvHotDetailTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * Passes the catalog under the CMS_CATALOG extra and runs the activity through setup(), so it
     * is created, started and resumed when returned.
     */
    private static LiteAvHotDetailActivity open(String catalogId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteAvHotDetailActivity.class)
                .putExtra("CMS_CATALOG", new CmsCatalog(catalogId));
        return Robolectric.buildActivity(LiteAvHotDetailActivity.class, intent).setup().get();
    }

    /** 栏目页：头部与两列网格分页，点击打开播放页；加载失败时页码退回、加载结束 */
    @Test
    public void catalogHeaderGridPagesAndOpensPlayer() {
        LiteAvHotDetailActivity page = open("71");
        TextView title = page.findViewById(R.id.titleText);
        RecyclerView grid = page.findViewById(R.id.mRecyclerView);
        XSmartRefreshLayout refresh = page.findViewById(R.id.mRefreshLayout);
        // Waits for the header title and a first page of 20 items together. Either one alone could
        // arrive first.
        assertTrue(Launch.waitFor(() -> "城市风光".equals(title.getText().toString()) && grid.getAdapter().getItemCount() == 20, 5000));
        assertEquals(View.GONE, page.findViewById(R.id.mLoadingView).getVisibility());

        refresh.autoLoadMore();
        // 24 = 20 + 4. The second page is short, and after it the layout must report no more data.
        assertTrue(Launch.waitFor(() -> grid.getAdapter().getItemCount() == 24, 5000));
        assertTrue(refresh.isNoMoreData());
        refresh.autoRefresh();
        // Refresh reloads from the first page, so the count falls back to 20 and the no-more-data
        // flag must be cleared again.
        assertTrue(Launch.waitFor(() -> grid.getAdapter().getItemCount() == 20 && !refresh.isNoMoreData(), 5000));

        // findViewHolderForAdapterPosition only returns holders for rows that were laid out, so
        // the grid is measured and laid out at a fixed size first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 8000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LiteAvDetailActivity.class.getName(), started.getComponent().getClassName());

        // Load-more fails with the server stopped. The page number must stay at 1, the 20 items
        // must remain, loading must end, and no refresh may start.
        server.stop();
        refresh.autoLoadMore();
        assertTrue(Launch.waitFor(() -> !refresh.isLoading(), 5000));
        assertEquals(1, page.getPageNum());
        assertEquals(20, grid.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
    }
}
