package com.fenralia.app.quanzi;

import static com.ralrevo.app.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 圈子：评论表单、动态详情、用户主页、发布、话题 */
@RunWith(RobolectricTestRunner.class)
public class QuanZiTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL = RuntimeEnvironment.getApplication().getString(com.ralrevo.app.R.string.apihost);
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.data.get("config").toString()), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void login() throws Exception {
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"nickname\":\"小明\"}"), RuntimeEnvironment.getApplication());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** D11 评论表单：空列表提示，登录后发表评论，列表从第一页重载，标题计数 */
    @Test
    public void commentSheetPostsAndReloads() throws Exception {
        login();
        AppCompatActivity activity = ChooseSheetsTest.host();
        DongTaiDetailVideoCommentFragment sheet = new DongTaiDetailVideoCommentFragment();
        ArticleItem post = new ArticleItem();
        post.setId(9001);
        Bundle args = new Bundle();
        args.putParcelable("data", post);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "comment");
        View root = ChooseSheetsTest.waitForView(sheet);
        assertTrue(waitFor(() -> getString(R.string.empty_comment).equals(text(root, R.id.emptyTipsText)), 10000));

        root.findViewById(R.id.tv_say).performClick();
        EditText input = sheet.commentPop.getContentView().findViewById(R.id.commentInput);
        input.setText("好地方");
        sheet.commentPop.getContentView().findViewById(R.id.commentSend).performClick();
        RecyclerView list = root.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("全部评论(1)", text(root, R.id.tv_title));
        assertEquals(View.GONE, root.findViewById(R.id.mLoadingView).getVisibility());
    }

    /** D15 所在位置：不显示位置、我的位置、5 公里内按距离排序的地点；关键词在本市搜索；点选返回并关闭 */
    @Test
    public void locationSheetListsNearbyPlacesAndSearches() {
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = null;
        AppCompatActivity activity = ChooseSheetsTest.host();
        com.fenralia.app.quanzi.model.LocationInfo[] chosen = {null};
        ChooseLocationFragment sheet = new ChooseLocationFragment(null).setOnSelectItemClickListener(bean -> chosen[0] = bean);
        sheet.show(activity.getSupportFragmentManager(), "location");
        View root = ChooseSheetsTest.waitForView(sheet);
        RecyclerView all = root.findViewById(R.id.recyclerview_one);
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 5, 10000));
        java.util.List<com.fenralia.app.quanzi.model.LocationInfo> rows = ((com.fenralia.app.quanzi.adapter.ChooseLocationAdapter) all.getAdapter()).getData();
        assertEquals("不显示位置", rows.get(0).getPoiInfo().name);
        assertTrue(rows.get(0).isLocalChecked());
        assertEquals("我的位置", rows.get(1).getPoiInfo().name);
        assertEquals("泉城广场", rows.get(2).getPoiInfo().name);
        assertEquals("大明湖", rows.get(4).getPoiInfo().name);

        root.findViewById(R.id.layout_search_one).performClick();
        ((EditText) root.findViewById(R.id.et_search_two)).setText("泉");
        RecyclerView found = root.findViewById(R.id.recyclerview_search_result);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 2, 10000));
        assertTrue(waitFor(() -> found.findViewHolderForAdapterPosition(1) != null, 5000));
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> chosen[0] != null, 5000));
        assertEquals("趵突泉公园", chosen[0].getPoiInfo().name);
        assertEquals("济南历下区", chosen[0].getPoiInfo().address);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
