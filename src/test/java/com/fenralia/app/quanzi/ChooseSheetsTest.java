/*
 * Robolectric tests of the topic-choosing bottom sheet on a plain host activity. The file also
 * holds helpers that QuanZiTest reuses: host builds an AppCompatActivity with a MaterialComponents
 * theme, list finds a RecyclerView by id, and waitForView waits for a fragment's view. One test
 * checks the hot list, keyword search and the topic handed to the listener. The other opens the
 * sheet with the server stopped, expects the network toast, restarts the server and retries by
 * tapping the status view.
 */
package com.fenralia.app.quanzi;

import static com.ralrevo.app.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.quanzi.model.HuaTiBean;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 发布页的底部选择表单（宿主发布页尚未构建，挂在普通测试页上） */
@RunWith(RobolectricTestRunner.class)
public class ChooseSheetsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * The theme is set on the not-yet-created activity before setup() runs onCreate. The material
     * views in the sheets need a MaterialComponents theme to inflate.
     */
    static AppCompatActivity host() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return c.setup().get();
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** 选择话题：热门按浏览量排序带吸顶分组，关键词搜索（keyWords），点选返回话题 */
    @Test
    public void topicSheetListsHotTopicsSearchesAndReturnsChoice() {
        AppCompatActivity activity = host();
        HuaTiBean[] chosen = {null};
        // setOnSelectItemClickListener returns the fragment, so it chains. The chosen topic lands
        // in the one-element array.
        ChooseHuaTiFragment sheet = new ChooseHuaTiFragment().setOnSelectItemClickListener(data -> chosen[0] = data);
        sheet.show(activity.getSupportFragmentManager(), "huati");
        View root = waitForView(sheet);
        RecyclerView hot = list(root, R.id.recyclerview_one);
        // The hot list has 3 rows. Row 0 is checked by topic name, and row 2 must carry the
        // hot-recommend group name.
        assertTrue(waitFor(() -> hot.getAdapter().getItemCount() == 3, 10000));
        com.fenralia.app.quanzi.adapter.ChooseHuaTiAdapter adapter = (com.fenralia.app.quanzi.adapter.ChooseHuaTiAdapter) hot.getAdapter();
        assertEquals("家乡美食", adapter.getData().get(0).getName());
        assertEquals("热门推荐", adapter.getData().get(2).getLocalGroupTypeName());
        // Once the first page is in, the loading view is gone.
        assertEquals(View.GONE, root.findViewById(R.id.mLoadingView).getVisibility());

        // Tapping the first search bar brings up the second search field. The IME search action
        // then submits the keyword.
        root.findViewById(R.id.layout_search_one).performClick();
        EditText search = root.findViewById(R.id.et_search_two);
        search.setText("周末");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = list(root, R.id.recyclerview_search_result);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1, 10000));
        // The count can change before the row is laid out, so the test waits for the row's holder
        // before reading it.
        assertTrue(waitFor(() -> found.findViewHolderForAdapterPosition(0) != null, 5000));
        assertEquals("#周末去哪儿", ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the only result hands topic id 2 to the listener.
        assertEquals(2, chosen[0].getId());
    }

    /** 选择话题：首页请求失败显示网络异常，点状态页重试，列表载入 */
    @Test
    public void topicSheetRetriesAfterNetworkErrorOnTap() throws Exception {
        // The server is stopped before the sheet opens, so its first request fails and raises the
        // network toast.
        server.stop();
        AppCompatActivity activity = host();
        ChooseHuaTiFragment sheet = new ChooseHuaTiFragment();
        sheet.show(activity.getSupportFragmentManager(), "huati");
        View root = waitForView(sheet);
        String network = activity.getString(R.string.net_not_give_force);
        assertTrue(waitFor(() -> network.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        // restartServer returns a new AppServer, which replaces the field so tearDown stops the
        // running server.
        server = Launch.restartServer();

        // Tapping the loading/status view sends the request again.
        root.findViewById(R.id.mLoadingView).performClick();
        RecyclerView hot = list(root, R.id.recyclerview_one);
        assertTrue(waitFor(() -> hot.getAdapter().getItemCount() == 3, 10000));
        assertEquals(View.GONE, root.findViewById(R.id.mLoadingView).getVisibility());
    }

    static View waitForView(androidx.fragment.app.Fragment f) {
        // The wait result is not checked. If the view never appears, null is returned and the
        // caller fails on it later.
        waitFor(() -> f.getView() != null, 5000);
        return f.getView();
    }
}
