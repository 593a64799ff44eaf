/*
 * Robolectric tests of the Q&A module against a per-test server whose recorded requests and stored
 * data the tests inspect. They cover the question list in the home 问答 tab, the question detail
 * screen with follow and block, search mode, and recovery from failed paging and a failed follow.
 * login saves user u1, and the server keeps follows in answer_concerns under that id. listOf
 * forces a fixed large layout so rows get view holders. row lays the list out again before each
 * lookup, so rows rebound after a data change are found. Each test clicks real views, then waits
 * for text or adapter sizes to change.
 */
package com.torvarex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.google.android.answer.R;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.torvarex.answer.activity.AnswerListActivity;
import com.torvarex.answer.activity.QuestionSearchActivity;
import com.torvarex.answer.adapter.AnswerAdapter;
import com.torvarex.answer.fragment.AnswerFragmentForList;
import com.torvarex.answer.utils.BlockUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    /**
     * Replaced by restartServer in failedLoadMoreAndFailedFollowRecover, so tearDown stops the
     * server that is live at the end.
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

    private static void login() throws Exception {
        // The user id u1 saved here is the key the follow assertions read from the server's
        // answer_concerns data.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\"}"), RuntimeEnvironment.getApplication());
    }

    private static RecyclerView listOf(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 480×8000 size lays out far more rows than a real screen would, so
        // findViewHolderForAdapterPosition finds rows further down instead of returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // This needs the list to be inflated with an Activity context, or the cast fails. Laying
        // out again picks up items changed since the last layout.
        listOf((Activity) list.getContext());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 首页问答导航 → 问题列表（按类名创建）→ 关注 → 标题进入问题详情 */
    @Test
    public void qaTabListsQuestionsFollowsAndOpensQuestion() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "问答");
        // The never-true condition makes this a 100 ms pause, letting the tab's fragment
        // transaction and first request start.
        Launch.waitFor(() -> false, 100);
        // The container id comes from the app-factory module's R, not this module's, because
        // MainActivity owns that layout.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
        assertTrue(tab instanceof AnswerFragmentForList);
        // The tab fragment gets an image address as an argument under the ACTION_ATTACH_DATA key;
        // only its ending is checked.
        assertTrue(tab.requireArguments().getString(Intent.ACTION_ATTACH_DATA).endsWith("/img/ad2.png"));
        AnswerAdapter adapter = (AnswerAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 10, 5000));

        RecyclerView list = listOf(home);
        TextView follow = row(list, 0).findViewById(R.id.btn_focus_option);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The row is looked up again on every poll, because rebinding after the follow can replace
        // the view found earlier.
        assertTrue(Launch.waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.btn_focus_option)).getText().toString().equals("已关注"), 5000));
        // The server stores the followed question id 1 as a number in the u1 array.
        assertTrue(server.data.getAsJsonObject("answer_concerns").getAsJsonArray("u1").contains(new com.google.gson.JsonPrimitive(1)));

        ((XSmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The first page had 10 questions, so 12 means load-more appended a 2-item second page.
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 12, 5000));

        row(list, 0).findViewById(R.id.text_title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AnswerListActivity.class.getName(), intent.getComponent().getClassName());
        // The title click opens the detail screen for the first question, with id 1 passed as the
        // interaction_id extra.
        assertEquals(1, intent.getIntExtra("interaction_id", -1));
    }

    /** 问题详情：头部与回答，关注切换，屏蔽后列表重新加载并滤掉该问题 */
    @Test
    public void questionDetailFollowsAndBlocks() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerListActivity.class).putExtra("interaction_id", 1);
        AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        RecyclerView list = listOf(detail);
        // A count of 3 fits a header row plus the two answers that the 回答  2 reply count reports.
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        // focus is captured once and reused below, so the header row must keep the same view while
        // it toggles.
        TextView focus = row(list, 0).findViewById(R.id.text_focus_question);
        assertTrue(Launch.waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.text_reply_count)).getText().toString().equals("回答  2"), 5000));
        assertEquals("小区停车位不够怎么办", ((TextView) row(list, 0).findViewById(R.id.text_title_2)).getText().toString());
        assertEquals("关注问题", focus.getText().toString());
        focus.performClick();
        assertTrue(Launch.waitFor(() -> focus.getText().toString().equals("已关注"), 5000));
        focus.performClick();
        assertTrue(Launch.waitFor(() -> focus.getText().toString().equals("关注问题"), 5000));
        // Following and then unfollowing leaves the server's u1 array empty, not missing, so
        // size() is 0.
        assertEquals(0, server.data.getAsJsonObject("answer_concerns").getAsJsonArray("u1").size());

        detail.findViewById(R.id.image_option_activity).performClick();
        Launch.waitFor(() -> false, 100);
        LinearLayout sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bitemContainer);
        // The first child of the options sheet is the block action. It sets result 10011 on the
        // detail activity and stores the id as the string "1".
        sheet.getChildAt(0).performClick();
        assertEquals(10011, shadowOf(detail).getResultCode());
        assertTrue(BlockUtils.getUserBlockedList(detail).contains("1"));

        QuestionSearchActivity host = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // The fragment is handed result 10011 directly instead of through a real activity result.
        // That code makes it reload, and 10 questions minus the blocked one gives 9.
        fragment.onActivityResult(0, 10011, null);
        AnswerAdapter adapter = (AnswerAdapter) ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 9, 5000));
        assertFalse(adapter.getData().stream().anyMatch(e -> e.id == 1));
    }

    /** 加载更多失败后再加载，取回的是失败的那一页；问题详情关注失败时等待框关闭 */
    @Test
    public void failedLoadMoreAndFailedFollowRecover() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "问答");
        Launch.waitFor(() -> false, 100);
        AnswerAdapter adapter = (AnswerAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 10, 5000));
        XSmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        server.stop();
        refresh.autoLoadMore();
        Launch.waitFor(() -> false, 1000);
        // This waits until the OkHttp dispatcher has no running calls, so the failed load-more has
        // finished before the server comes back.
        assertTrue(Launch.waitFor(() -> com.fenralia.app.reslib.util.DataInvokeUtil.getClient().dispatcher().runningCallsCount() == 0, 5000));
        Launch.waitFor(() -> false, 300);
        server = com.ralrevo.app.Launch.restartServer();
        refresh.autoLoadMore();
        // Reaching 12 after the retry shows that the second load-more fetched the 2-row second
        // page that failed before.
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 12, 5000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerListActivity.class).putExtra("interaction_id", 1);
        AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        RecyclerView list = listOf(detail);
        assertTrue(Launch.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        server.stop();
        row(list, 0).findViewById(R.id.text_focus_question).performClick();
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        // With the server down, clicking follow shows a waiting dialog. It must close once the
        // 未知错误 toast shows the request failed.
        assertTrue(waiting.isShowing());
        assertTrue(Launch.waitFor(() -> "未知错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(waiting.isShowing());
    }

    /** 搜索模式：提交前不加载；按关键词查询；未登录关注只去登录、不发请求 */
    @Test
    public void searchModeAndLoggedOutFollow() {
        // No login() here, so no user is saved and the follow click below is made while logged
        // out.
        QuestionSearchActivity host = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        Launch.waitFor(() -> false, 300);
        // In search mode nothing is requested until a search is submitted, so no question/list
        // request is recorded yet.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("question/list")));
        assertEquals(View.VISIBLE, host.findViewById(R.id.text_finish).getVisibility());
        EditText search = host.findViewById(R.id.searchText);
        search.setText("小区");
        // Sending IME_ACTION_SEARCH plays the part of the keyboard's search key; the query 小区
        // returns 2 questions.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AnswerAdapter adapter = (AnswerAdapter) ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Launch.waitFor(() -> adapter.getData().size() == 2, 5000));

        int before = server.requests.size();
        row(listOf(host), 0).findViewById(R.id.btn_focus_option).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginActivity", login.getComponent().getClassName());
        Launch.waitFor(() -> false, 300);
        // The request count is unchanged after the follow click, so a logged-out follow only opens
        // LoginActivity.
        assertEquals(before, server.requests.size());
        host.findViewById(R.id.text_finish).performClick();
        assertTrue(host.isFinishing());
    }
}
