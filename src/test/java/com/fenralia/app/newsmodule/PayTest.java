/*
 * Exercises paid article and paid video detail screens against a local test server. setUp starts
 * the server and saves a logged-in user 1001. open() builds the detail activity for an article id,
 * and add() appends membership or purchase records to the server data so that a later open sees a
 * different state. Tests read price labels, tap the buy and member buttons, and check the pay
 * dialog, toasts, the started member page and whether the full text replaces the trial text. Each
 * open() creates a new activity, so state added with add() is checked on a newly opened screen.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.MemberActivity;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 付费文章：购买与会员检查，价格与会员价按钮 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Server for this test; add() writes into its data, and one test stops it early.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // Logs in user 1001 before each test; this id matches the userid that the records written
        // by add() carry.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "1001").put("nickname", "读者小明"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private NewsDetailActivity open() {
        // Default paid text article, 1026.
        return open(1026L);
    }

    private NewsDetailActivity open(long articleId) {
        // The item is empty apart from its id, which is set by reflection on the private field;
        // every other field keeps its default.
        ArticleItem item = new ArticleItem();
        try {
            java.lang.reflect.Field id = ArticleItem.class.getDeclaredField("id");
            id.setAccessible(true);
            id.set(item, articleId);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible id field fails the test immediately.
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("article", item);
        // setup() runs create, start and resume before the screen is returned.
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Appends {userid, name: value as a string} to the server array under key. For example,
     * add("members", "1001", "is_vip", true) adds {"userid":"1001","is_vip":"true"}. The array
     * must already exist in the server data.
     */
    private void add(String key, String userId, String name, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", userId);
        o.addProperty(name, value.toString());
        server.data.getAsJsonArray(key).add(o);
    }

    @Test
    public void paidArticleShowsPriceAndVipButtonsAndStaysUnpaid() {
        NewsDetailActivity detail = open();
        View bar = detail.findViewById(R.id.newsDetailPayBar);
        // The pay bar appears asynchronously, so the test waits up to 5 seconds for it.
        assertTrue(Launch.waitFor(bar::isShown, 5000));
        assertEquals("2.00元 购买阅读", text(detail, R.id.newsDetailPay));
        assertEquals("会员价 1.00元", text(detail, R.id.newsDetailVipPay));
        assertTrue(detail.findViewById(R.id.newsDetailVipPay).isShown());

        // 购买：支付窗口显示价格，支付不通过，仍是试读
        detail.findViewById(R.id.newsDetailPay).performClick();
        // The latest dialog is the pay window just opened by the buy tap.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("2.00元 购买阅读", ((TextView) pay.findViewById(R.id.payDialogAmount)).getText().toString());
        pay.findViewById(R.id.payDialogPay).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // A fixed 300 ms pause, with its result ignored, gives any late reaction to the failed
        // payment time to act before the bar is checked again.
        Launch.waitFor(() -> false, 300);
        assertTrue(bar.isShown());
        assertTrue(text(detail, R.id.newsDetailContent).startsWith("试读"));

        // 会员价按钮进入会员页（非会员，开通同样不通过）
        detail.findViewById(R.id.newsDetailVipPay).performClick();
        // The member button starts its page for a result, so the activity shadow records it there
        // rather than as a plain start.
        Intent member = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
        MemberActivity m = Robolectric.buildActivity(MemberActivity.class, member).setup().get();
        assertTrue(Launch.waitFor(() -> text(m, R.id.memberState).equals("非会员"), 5000));
        m.findViewById(R.id.memberOpen).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidVideoShowsPayLayerOnPlayerAndStaysUnpaid() throws Exception {
        NewsDetailActivity detail = open(1051L);
        // The pay layer sits inside the player view, and its ids come from the player module's R
        // class.
        View layer = detail.findViewById(R.id.newsDetailVideo).findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoPayLayout);
        assertTrue(Launch.waitFor(layer::isShown, 5000));
        assertFalse(detail.findViewById(R.id.newsDetailPayBar).isShown());
        assertEquals("付费视频，购买后观看完整版", text(detail, com.fenralia.app.cloud.ijkplayer.R.id.videoPayTips));
        assertEquals("3.00元 购买观看", text(detail, com.fenralia.app.cloud.ijkplayer.R.id.videoPayAmount));
        assertEquals("会员价 1.50元", text(detail, com.fenralia.app.cloud.ijkplayer.R.id.videoVipPayAmount));
        detail.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoPayAmount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payDialogPay).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(layer.isShown());
        detail.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoVipPayAmount).performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // 会员只见会员价；已购买（仅测试写入）则去掉付费层，显示全文
        add("members", "1001", "is_vip", true);
        // A new screen after the member record is added: the buy price becomes the member price
        // 1.50 and the separate member button is hidden.
        NewsDetailActivity member = open(1051L);
        assertTrue(Launch.waitFor(() -> member.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoPayLayout).isShown(), 5000));
        assertEquals("1.50元 购买观看", text(member, com.fenralia.app.cloud.ijkplayer.R.id.videoPayAmount));
        assertFalse(member.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoVipPayAmount).isShown());
        add("purchases", "1001", "goodsID", "g1051");
        // After the purchase record is added, a new screen must show the paid text and drop the
        // pay layer.
        NewsDetailActivity bought = open(1051L);
        assertTrue(Launch.waitFor(() -> text(bought, R.id.newsDetailContent).startsWith("付费正文"), 5000));
        assertFalse(bought.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoPayLayout).isShown());
    }

    @Test
    public void purchaseMembershipLoginAndFailuresDecideTheView() throws Exception {
        // 会员：只显示会员价
        add("members", "1001", "is_vip", true);
        NewsDetailActivity detail = open();
        assertTrue(Launch.waitFor(() -> detail.findViewById(R.id.newsDetailPayBar).isShown(), 5000));
        // A member's buy button carries the member price 1.00, and the member-price button is
        // hidden.
        assertEquals("1.00元 购买阅读", text(detail, R.id.newsDetailPay));
        assertFalse(detail.findViewById(R.id.newsDetailVipPay).isShown());

        // 已购买（仅测试写入）：显示全文，隐藏购买
        add("purchases", "1001", "goodsID", "g1026");
        NewsDetailActivity bought = open();
        assertTrue(Launch.waitFor(() -> text(bought, R.id.newsDetailContent).startsWith("付费正文"), 5000));
        assertFalse(bought.findViewById(R.id.newsDetailPayBar).isShown());

        // 未登录：显示价格，点击购买提示登录，不弹支付窗口
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        // Clears the dialogs recorded earlier so the null check below sees only the guest screen's
        // dialogs.
        ShadowDialog.reset();
        NewsDetailActivity guest = open();
        assertTrue(Launch.waitFor(() -> guest.findViewById(R.id.newsDetailPayBar).isShown(), 5000));
        guest.findViewById(R.id.newsDetailPay).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // 会员页返回时服务器不可用：会员信息回调为 null，也要显示购买按钮
        UserInfo.saveUserInfo(new JSONObject().put("userid", "1001"), RuntimeEnvironment.getApplication());
        // Reuses the first screen of this test, which is still alive, to request the member page
        // again.
        detail.findViewById(R.id.newsDetailVipPay).performClick();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The server is stopped before the result comes back, so the membership lookup that
        // follows cannot succeed.
        server.stop();
        // Hiding the bar first means the wait below passes only if handling the result shows the
        // bar again.
        detail.findViewById(R.id.newsDetailPayBar).setVisibility(View.GONE);
        // Delivers RESULT_OK with no data for that request, as when returning from the member
        // page.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(Launch.waitFor(() -> detail.findViewById(R.id.newsDetailPayBar).isShown(), 5000));
        // With no member info, the normal price of 2.00 is shown rather than the member price.
        assertEquals("2.00元 购买阅读", text(detail, R.id.newsDetailPay));
    }
}
