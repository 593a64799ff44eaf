/*
 * Robolectric tests for the map tab on the home screen. They cover the matrix account list with
 * its alphabet sidebar, search and subscribing, feedback through a dialog and through a popup,
 * real-name entry through two choosers, and the shooting option that leads to the local video list
 * and the upload page. Before each test a local AppServer starts and its config is loaded;
 * afterwards the server stops. openMap() builds MainActivity, clicks the bottom-nav item labelled
 * 地图 and waits for the section adapter to fill. Whatever the fragment sends is read back from
 * server.data through stored(key).
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.ChooseVideoResult;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.LocalVideoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    private AppServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 首页底部导航点「地图」，等矩阵号列表载入 */
    private MapFragment openMap() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup nav = home.findViewById(com.fenralia.app.appfactory.R.id.home_nav);
        // Every nav child is cast to TextView, so a child of any other type would throw here.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if ("地图".equals(((TextView) nav.getChildAt(i)).getText().toString())) {
                nav.getChildAt(i).performClick();
            }
        }
        // The condition is never true, so this is a fixed 100 ms wait before looking up the
        // fragment in the container.
        Launch.waitFor(() -> false, 100);
        MapFragment map = (MapFragment) home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        // Up to 10 seconds for at least one matrix account to load.
        assertTrue(Launch.waitFor(() -> map.sectionAdapter.getItemCount() > 0, 10000));
        return map;
    }

    private JsonArray stored(String key) {
        return server.data.getAsJsonArray(key);
    }

    /**
     * Lays the list out again at 480 by 2000 on every call, so rows rebound after a data change
     * are current when read.
     */
    private TextView row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void matrixListWithSidebarSearchAndSubscribe() {
        MapFragment map = openMap();
        View root = map.getView();
        assertEquals("地图 · 地图", ((TextView) root.findViewById(R.id.map_view)).getText().toString());
        RecyclerView list = root.findViewById(R.id.rv_matrix);
        // 本栏目 5 个：置顶在前，其余按首字母；侧栏为图标、B、C、S
        assertEquals(5, map.sectionAdapter.getItemCount());
        assertEquals("市融媒体中心", row(list, 0, R.id.section_name_tv).getText().toString());
        assertEquals("北湖街道", row(list, 1, R.id.section_name_tv).getText().toString());
        LinearLayout side = root.findViewById(R.id.side_bar);
        assertEquals(4, side.getChildCount());
        assertTrue(side.getChildAt(0) instanceof ImageView);
        assertEquals("C", ((TextView) side.getChildAt(2)).getText().toString());
        // Section indexes match sidebar children: section 2 is C, whose first row is position 3.
        // Position 4 belongs to section 3, S.
        assertEquals(3, map.sectionAdapter.getPositionForSection(2));
        assertEquals(3, map.sectionAdapter.getSectionForPosition(4));
        // Row 3, 城区交警, starts out subscribed.
        assertEquals("已订阅", row(list, 3, R.id.tv_read).getText().toString());
        // 组头只在每组第一项
        assertEquals("B", row(list, 1, R.id.section_header_tv).getText().toString());
        assertEquals(View.GONE, row(list, 2, R.id.section_header_tv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3, R.id.section_header_tv).getVisibility());

        // 列表里订阅「北湖街道」
        row(list, 1, R.id.tv_read).performClick();
        assertTrue(Launch.waitFor(() -> "已订阅".equals(row(list, 1, R.id.tv_read).getText().toString()), 5000));
        assertTrue(stored("gxapp_subscribed").contains(new com.google.gson.JsonPrimitive("m3")));

        // 搜索「交警」，在结果里取消订阅，列表随之更新
        ((EditText) root.findViewById(R.id.et_search)).setText("交警");
        root.findViewById(R.id.btn_search).performClick();
        ListView results = root.findViewById(R.id.lv_search);
        assertTrue(Launch.waitFor(() -> results.getVisibility() == View.VISIBLE, 5000));
        // Searching 交警 finds only 城区交警, shown as already subscribed.
        assertEquals(1, results.getAdapter().getCount());
        View hit = results.getAdapter().getView(0, null, results);
        assertEquals("城区交警", ((TextView) hit.findViewById(R.id.section_name_tv)).getText().toString());
        assertEquals("已订阅", ((TextView) hit.findViewById(R.id.tv_read)).getText().toString());
        // Unsubscribing from the search result also updates row 3 of the main list and removes m2
        // from the store.
        hit.findViewById(R.id.tv_read).performClick();
        assertTrue(Launch.waitFor(() -> "+订阅".equals(row(list, 3, R.id.tv_read).getText().toString()), 5000));
        assertFalse(stored("gxapp_subscribed").contains(new com.google.gson.JsonPrimitive("m2")));
        // Tapping the result row hides the results list.
        hit.performClick();
        assertEquals(View.GONE, results.getVisibility());

        // 别的栏目的号搜得到但不在本栏目列表里；搜不到时结果为空
        ((EditText) root.findViewById(R.id.et_search)).setText("没有这个号");
        root.findViewById(R.id.btn_search).performClick();
        // A term with no match still shows the results list, but with zero entries.
        assertTrue(Launch.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 0, 5000));
    }

    @Test
    public void feedbackThroughDialogAndPopup() {
        MapFragment map = openMap();
        map.getView().findViewById(R.id.btn_feedback).performClick();
        // The type dialog is created on demand, so it is null until the first click.
        assertTrue(Launch.waitFor(() -> map.typeDialog != null && map.typeDialog.isShowing(), 5000));
        ListView types = map.typeDialog.findViewById(R.id.lv_type);
        assertEquals(3, types.getAdapter().getCount());
        // Picking index 1 closes the type dialog and opens the edit dialog titled 内容问题. That
        // choice is stored as type 2, one more than its index.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertFalse(map.typeDialog.isShowing());

        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("意见反馈（内容问题）", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // 空内容不提交；超长部分截掉
        edit.findViewById(R.id.sure).performClick();
        Launch.waitFor(() -> false, 300);
        assertEquals(0, stored("gxapp_feedbacks").size());
        EditText field = edit.findViewById(R.id.edit);
        // With the field full at 100 characters, a character inserted at the cursor is dropped, so
        // the length stays 100.
        field.setText(new String(new char[100]).replace('\0', '字'));
        field.setSelection(50);
        field.getText().insert(50, "多"); // 在光标处输入第 101 个字
        assertEquals(100, field.getText().length());
        assertFalse(field.getText().toString().contains("多"));
        field.setText("图片加载慢");
        edit.findViewById(R.id.sure).performClick();
        // A valid submit closes the dialog and stores the type and the text.
        assertTrue(Launch.waitFor(() -> !edit.isShowing(), 5000));
        JsonObject sent = stored("gxapp_feedbacks").get(0).getAsJsonObject();
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("图片加载慢", sent.get("content").getAsString());

        // 弹窗版：选「使用故障」，取消则不提交
        map.getView().findViewById(R.id.btn_feedback_type).performClick();
        // The popup chooser offers the same types; index 2 gives 使用故障.
        assertTrue(Launch.waitFor(() -> map.typeName != null && map.typeName.isShowing(), 5000));
        ListView names = map.typeName.getPopupWindowView().findViewById(R.id.listView);
        names.performItemClick(names.getAdapter().getView(2, null, names), 2, 2);
        assertFalse(map.typeName.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("意见反馈（使用故障）", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) second.findViewById(R.id.edit)).setText("闪退");
        // Cancel closes the dialog without sending, so only the earlier feedback remains.
        second.findViewById(R.id.cancle).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, stored("gxapp_feedbacks").size());
    }

    @Test
    public void realNameThroughBothChoosers() {
        MapFragment map = openMap();
        map.getView().findViewById(R.id.btn_real_name).performClick();
        assertTrue(Launch.waitFor(() -> map.realName != null && map.realName.isShowing(), 5000));
        ListView types = map.realName.getPopupWindowView().findViewById(R.id.listView);
        // The first real-name type is 身份证 and is stored as type 1.
        assertEquals("身份证", ((TextView) types.getAdapter().getView(0, null, types)).getText().toString());
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("450100199001010011");
        edit.findViewById(R.id.sure).performClick();
        assertTrue(Launch.waitFor(() -> !edit.isShowing(), 5000));
        assertEquals("1", stored("gxapp_realnames").get(0).getAsJsonObject().get("type").getAsString());

        // 下拉版：点背景关闭；再打开选「护照」
        View button = map.getView().findViewById(R.id.btn_real_name_type);
        button.performClick();
        assertTrue(Launch.waitFor(() -> map.realNamePOP != null && map.realNamePOP.isShowing(), 5000));
        // Tapping the re view in the dropdown closes it without a choice.
        map.realNamePOP.getContentView().findViewById(R.id.re).performClick();
        assertFalse(map.realNamePOP.isShowing());
        button.performClick();
        assertTrue(Launch.waitFor(() -> map.realNamePOP.isShowing(), 5000));
        ListView pop = map.realNamePOP.getContentView().findViewById(R.id.listView);
        // Index 1 in the dropdown is 护照; submitting adds a second real-name record.
        pop.performItemClick(pop.getAdapter().getView(1, null, pop), 1, 1);
        Dialog passport = ShadowDialog.getLatestDialog();
        assertEquals("实名认证（护照）", ((TextView) passport.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) passport.findViewById(R.id.edit)).setText("E12345678");
        passport.findViewById(R.id.sure).performClick();
        assertTrue(Launch.waitFor(() -> stored("gxapp_realnames").size() == 2, 5000));
    }

    @Test
    public void shootingOptionOpensLocalVideosAndPickOpensUpload() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "clip.mp4");
        Files.write(video.toPath(), new byte[50000]);
        // A non-video file sits beside the video in Movies.
        Files.write(new File(movies, "note.txt").toPath(), new byte[10]);

        MapFragment map = openMap();
        GridView options = map.getView().findViewById(R.id.gv_shooting);
        View option = options.getAdapter().getView(0, null, options);
        // The first shooting option is 本地视频; its tv_shooting button starts LocalVideoActivity.
        assertEquals("本地视频", ((TextView) option.findViewById(R.id.tv_name)).getText().toString());
        option.findViewById(R.id.tv_shooting).performClick();
        Intent intent = Launch.nextStarted(5000);
        assertEquals(LocalVideoActivity.class.getName(), intent.getComponent().getClassName());

        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
        GridView videos = local.findViewById(R.id.gv_video);
        // Only the .mp4 is listed, and the empty hint is hidden.
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(View.GONE, local.findViewById(R.id.tv_empty).getVisibility());
        // Picking a video finishes the list activity and starts ChooseVideoResult.
        videos.getAdapter().getView(0, null, videos).performClick();
        assertTrue(local.isFinishing());
        intent = Launch.nextStarted(5000);
        assertEquals(ChooseVideoResult.class.getName(), intent.getComponent().getClassName());

        // The upload page receives the picked file's path in its VideoInfo extra.
        assertEquals(video.getPath(), ((com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo) intent.getSerializableExtra(Intent.ACTION_ATTACH_DATA)).getPath());
    }

}
