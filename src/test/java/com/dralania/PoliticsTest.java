/*
 * Robolectric tests for the politics question tab of the home screen, run against a local
 * AppServer started for each test. The tests read back that server's stored JSON and its request
 * log. Each test opens the tab through openPoliticsTab, then drives the form, the department
 * chooser and the dialogs through their views. It checks on-screen text and toasts as well as what
 * the server stored. Activity results are delivered by hand with receiveResult.
 */
package com.dralania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dralania.activity.PoliticsObjectListActivity;
import com.dralania.view.PoliticsProcessDialog;
import com.dralania.view.RaiseBottomDialog;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.JsonObject;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first because loadConfig takes it; the API setup call runs in
        // between, before the configuration is loaded.
        server = Launch.startServer();
        DataInvokeUtil.initLanmeLorApi();
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        // Pairs with the per-test start in setUp, so no server outlives its test.
        Launch.stop(server);
    }

    /** 首页问政导航：打开问政页 */
    private MainActivity openPoliticsTab() {
        // setup() takes the activity through create, start and resume, so its views exist before a
        // tab is chosen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "问政");
        // The submit button appearing marks the politics page as loaded.
        Launch.waitFor(() -> home.findViewById(R.id.tv_submit) != null, 3000);
        return home;
    }

    private CatalogItem politicsCatalog(MainActivity home) {
        // Reads the catalog that the fragment in the home container was created with; the rating
        // dialog needs it.
        return home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container)
                .getArguments().getParcelable("catalog");
    }

    @Test
    public void tabChoosesDepartmentAndSubmitsQuestion() {
        MainActivity home = openPoliticsTab();
        TextView name = home.findViewById(R.id.tv_asking_politics_object_name);
        assertEquals("请选择问政部门", name.getText().toString());

        home.findViewById(R.id.linear_asking_politics_title).performClick();
        // Tapping the department row starts the chooser for a result. Robolectric only records
        // that start, so the test builds the chooser itself from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(12306, request.requestCode);
        Activity chooser = Robolectric.buildActivity(PoliticsObjectListActivity.class, request.intent).setup().get();
        // The list is the first child of the list container in the chooser's layout.
        ListView list = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.list_container)).getChildAt(0);
        // The chooser loads three departments from the server, with up to 5 s allowed.
        assertTrue(Launch.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        // Picking position 1 must finish the chooser.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities built separately, so the chooser's
        // result code and intent are handed to the home activity directly. Position 1 maps to this
        // department and, below, to platid p2.
        shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("市生态环境局", name.getText().toString());

        ((EditText) home.findViewById(R.id.et_asking_politics_title)).setText("河道整治进度");
        ((EditText) home.findViewById(R.id.et_asking_politics_content)).setText("请问何时完工？");
        home.findViewById(R.id.tv_submit).performClick();
        assertTrue(Launch.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new question is read at index 1 of the server's stored list.
        JsonObject asked = server.data.getAsJsonArray("politics_questions").get(1).getAsJsonObject();
        assertEquals("p2", asked.get("platid").getAsString());
        assertEquals("河道整治进度", asked.get("title").getAsString());
        // A successful submit clears the title field.
        assertEquals("", ((EditText) home.findViewById(R.id.et_asking_politics_title)).getText().toString());
    }

    @Test
    public void formNeedsObjectTitleAndContentAndCloseClearsChoice() {
        MainActivity home = openPoliticsTab();
        TextView name = home.findViewById(R.id.tv_asking_politics_object_name);
        // 未选对象：关闭图标不清提示，提交只提示
        home.findViewById(R.id.image_close).performClick();
        assertEquals("请选择问政部门", name.getText().toString());
        home.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择问政部门", ShadowToast.getTextOfLatestToast());

        // The result intent is built by hand under the select_media_type key, so this test skips
        // the chooser screen.
        Intent data = new Intent().putExtra("select_media_type", new com.dralania.model.filter.PoliticsAuthorItem("p1", "市交通运输局"));
        home.findViewById(R.id.linear_asking_politics_title).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        assertEquals("市交通运输局", name.getText().toString());
        home.findViewById(R.id.tv_submit).performClick();
        // Validation runs in order: department, then title, then content. Each submit reports only
        // the first missing field.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_asking_politics_title)).setText("标题");
        home.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入问政内容", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.image_close).performClick();
        // Once a department has been chosen, the close icon empties the name instead of restoring
        // the hint.
        assertEquals("", name.getText().toString());
        ((EditText) home.findViewById(R.id.et_asking_politics_content)).setText("内容");
        home.findViewById(R.id.tv_submit).performClick();
        // The condition never holds, so this only leaves up to 300 ms for a request before
        // checking the log. With the department cleared, a title and content alone must not reach
        // the ask endpoint.
        Launch.waitFor(() -> false, 300);
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("/api/politics/ask")));
    }

    @Test
    public void ratingDialogSendsScoreAndProcessDialogCloses() {
        MainActivity home = openPoliticsTab();
        CatalogItem catalog = politicsCatalog(home);
        List<Boolean> results = new ArrayList<>();
        // q1 is a question id the server knows; results collects each callback outcome in order.
        RaiseBottomDialog dialog = new RaiseBottomDialog(home, "q1", results::add, catalog);
        dialog.show();
        assertEquals("对部门的评价", ((TextView) dialog.findViewById(R.id.raise_left_title)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        // Confirming without a rating shows a toast and sends nothing.
        assertEquals("请先打分", ShadowToast.getTextOfLatestToast());

        RatingBar bar = dialog.findViewById(R.id.ratingbar);
        bar.setRating(2);
        dialog.findViewById(R.id.sure).performClick();
        assertTrue(Launch.waitFor(() -> results.size() == 1, 5000));
        // A known id reports true and closes the dialog, and the server's q1 then holds two
        // scores.
        assertTrue(results.get(0));
        assertFalse(dialog.isShowing());
        assertEquals(2, server.data.getAsJsonArray("politics_questions").get(0).getAsJsonObject().getAsJsonArray("scores").size());

        // An id the server does not know still gets a callback, this time with false.
        RaiseBottomDialog unknown = new RaiseBottomDialog(home, "nope", results::add, catalog);
        unknown.show();
        ((RatingBar) unknown.findViewById(R.id.ratingbar)).setRating(5);
        unknown.findViewById(R.id.sure).performClick();
        assertTrue(Launch.waitFor(() -> results.size() == 2, 5000));
        assertFalse(results.get(1));

        PoliticsProcessDialog process = new PoliticsProcessDialog(home);
        process.show();
        // The process dialog closes on its acknowledge button.
        process.findViewById(R.id.tv_known).performClick();
        assertFalse(process.isShowing());
    }
}
