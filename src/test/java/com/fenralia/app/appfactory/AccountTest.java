/*
 * Exercises account flows against a local AppServer whose seed data the tests read and change
 * through server.data. Each setUp starts the server, loads config and saves seed user 1001 as the
 * logged-in user. Helpers find a user object by id, check that an intent names the expected
 * activity before building it, and poll the server's captchas object for the code sent to the seed
 * phone under a type key. The tests cover profile editing from the home screen's mine tab, a save
 * with the server stopped, a password change and account closing. Each checks both the server's
 * stored user and the local UserInfo.
 */
package com.fenralia.app.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.appfactory.activity.sign.JSCNUserProfileActivity;
import com.fenralia.app.appfactory.activity.sign.ReSetPasswordSuccessActivity;
import com.fenralia.app.appfactory.activity.sign.RetrievePasswordActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.appfactory.activity.sign.UserLogoutSureActivity;
import com.fenralia.app.appfactory.activity.sign.UserModifyActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.talberio.user.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs, reached from the home screen's mine tab and its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    AppServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initLanmeLorApi();
        Launch.loadConfig(server);
        // 已登录：服务器种子数据里的用户
        JsonObject user = user("1001");
        // The seed object is saved as the local user, so every test starts logged in as 1001 with
        // that record's token.
        UserInfo.saveUserInfo(new JSONObject(user.toString()), app);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * Scans the users array linearly and returns null when the id is absent. accountClosing relies
     * on that null to see the user deleted.
     */
    JsonObject user(String id) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        // Checking the explicit component makes a wrong target fail here rather than build the
        // wrong screen. A null component throws instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    String captcha(String type) {
        // Captchas are keyed as type:phone. If no code is recorded within 5000 ms, get returns
        // null and the following getAsString throws.
        Launch.waitFor(() -> server.data.getAsJsonObject("captchas").has(type + ":13800138000"), 5000);
        return server.data.getAsJsonObject("captchas").get(type + ":13800138000").getAsString();
    }

    /** 首页「我的」→ 设置 → 编辑资料：昵称（修改页返回）与简介存到服务器，再显示出来；敏感词被拒 */
    @Test
    public void profileEditFromMineTab() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.ralrevo.app.Launch.openTab(home, "我的");
        assertTrue(Launch.waitFor(() -> home.findViewById(com.talberio.user.R.id.nameView) != null
                && "读者小明".contentEquals(((TextView) home.findViewById(com.talberio.user.R.id.nameView)).getText()), 5000));
        home.findViewById(com.talberio.user.R.id.settingsView).performClick();
        SettingsActivity settings = start(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        settings.findViewById(R.id.set_profile).performClick();
        JSCNUserProfileActivity profile = start(JSCNUserProfileActivity.class, shadowOf(app).getNextStartedActivity());

        profile.findViewById(R.id.nickNameLayout).performClick();
        // The profile starts the nickname editor for a result, so the intent is read from the
        // profile activity's shadow and not from the application's.
        Intent modifyIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        UserModifyActivity modify = start(UserModifyActivity.class, modifyIntent);
        EditText field = modify.findViewById(R.id.searchText);
        // Twenty characters fill the field, so inserting a twenty-first must be rejected and the
        // text must stay at twenty characters.
        field.setText("一二三四五六七八九十一二三四五六七八九十");
        field.setSelection(20);
        field.getText().insert(20, "多");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", field.getText().toString());
        // Leading and trailing spaces are expected to be trimmed, which gives the nickname
        // asserted on the server below.
        field.setText("  小明同学 ");
        modify.findViewById(R.id.save).performClick();
        assertEquals(10087, shadowOf(modify).getResultCode());
        // Robolectric does not deliver activity results, so the editor's result code and intent
        // are handed back to the profile by hand.
        shadowOf(profile).receiveResult(modifyIntent, 10087, shadowOf(modify).getResultIntent());
        ((EditText) profile.findViewById(R.id.sign)).setText("爱看新闻");
        // Four characters typed leaves 56, so the intro allows 60 characters.
        assertEquals("还可以输入56字", ((TextView) profile.findViewById(R.id.tv_producation)).getText().toString());
        // Spaces this click just over two seconds from the previous one. LoginTest gets the same
        // spacing by resetting setLastClickTime to 0.
        Thread.sleep(2100);
        profile.findViewById(R.id.save).performClick();
        // The save is asynchronous, so the local intro is polled first. The nickname must then
        // match on both the server record and the local copy.
        assertTrue(Launch.waitFor(() -> "爱看新闻".equals(UserInfo.getUserInfo(app).getIntro()), 5000));
        assertEquals("小明同学", user("1001").get("nickname").getAsString());
        assertEquals("小明同学", UserInfo.getUserInfo(app).getNickname());

        ((TextView) profile.findViewById(R.id.nickName)).setText("官方小明");
        Thread.sleep(2100);
        profile.findViewById(R.id.save).performClick();
        assertTrue(Launch.waitFor(() -> profile.findViewById(R.id.tv_tip_sensitive_word).getVisibility() == View.VISIBLE, 5000));
        assertEquals("小明同学", user("1001").get("nickname").getAsString());
    }

    /** 编辑资料：服务器不通时保存提示修改失败，不当作已保存 */
    @Test
    public void profileSaveFailureIsShown() throws Exception {
        JSCNUserProfileActivity profile = Robolectric.buildActivity(JSCNUserProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.sign)).setText("爱看新闻");
        // Stopping the server before the click makes the save request fail.
        server.stop();
        Thread.sleep(2100);
        profile.findViewById(R.id.save).performClick();
        assertTrue(Launch.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed save must not write the new intro locally.
        assertFalse("爱看新闻".equals(UserInfo.getUserInfo(app).getIntro()));
    }

    /** 修改密码：验证码、两次密码须一致，成功后本地退出、服务器登录失效 */
    @Test
    public void passwordChangeWithCaptcha() throws Exception {
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        assertEquals("您正在修改手机号为138****8000的账号密码", ((TextView) activity.findViewById(R.id.text_notice)).getText().toString());
        activity.findViewById(R.id.btn_code).performClick();
        // The reset screen requests a type 2 code for the seed phone.
        String code = captcha("2");
        ((EditText) activity.findViewById(R.id.edit_verify)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText("newpass2");
        Thread.sleep(2100);
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("密码长度必须为6到16位", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", user("1001").get("password").getAsString());

        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText("newpass1");
        Thread.sleep(2100);
        activity.findViewById(R.id.btn_reset_password).performClick();
        // The reset runs asynchronously, so nextStarted waits up to 5000 ms for the success
        // screen.
        Intent next = Launch.nextStarted(5000);
        assertEquals(ReSetPasswordSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newpass1", user("1001").get("password").getAsString());
        // The server must issue a new token so the old session stops working, and the app must be
        // logged out locally.
        assertFalse("tk-1001".equals(user("1001").get("token").getAsString()));
        assertFalse(UserInfo.isLogin(app));
        assertTrue(activity.isFinishing());
    }

    /** 注销须知（勾选后可点）→ 身份验证 → 注销确认；错误的验证码不注销 */
    @Test
    public void accountClosing() throws Exception {
        Intent notice = new Intent(app, UserAgreementDetailActivity.class).putExtra("type", UserAgreementDetailActivity.TYPE_LOGOUT_ACCOUNT);
        UserAgreementDetailActivity detail = Robolectric.buildActivity(UserAgreementDetailActivity.class, notice).setup().get();
        // The agree checkbox appears only once the notice has loaded, which also hides the loading
        // overlay.
        assertTrue(Launch.waitFor(() -> detail.findViewById(R.id.check_agree).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, detail.findViewById(R.id.loadingLayout).getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wb_user_agreement_content))
                .getLastLoadDataWithBaseURL().data.contains("注销须知"));
        View confirm = detail.findViewById(R.id.tv_logout_account);
        // The confirm button stays unclickable until the checkbox is ticked.
        assertFalse(confirm.isClickable());
        detail.findViewById(R.id.check_agree).performClick();
        confirm.performClick();
        UserLogoutActivity verify = start(UserLogoutActivity.class, shadowOf(app).getNextStartedActivity());

        verify.findViewById(R.id.tv_get_verification_code).performClick();
        String code = captcha("9");
        ((EditText) verify.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.tv_submit).performClick();
        // A wrong code still reaches the confirm screen. The rejection is expected only on its
        // submit, with a toast, the screen left open and the user still logged in.
        UserLogoutSureActivity wrong = start(UserLogoutSureActivity.class, shadowOf(app).getNextStartedActivity());
        wrong.findViewById(R.id.tv_submit).performClick();
        assertTrue(Launch.waitFor(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(wrong.isFinishing());
        assertTrue(UserInfo.isLogin(app));

        Intent right = new Intent(app, UserLogoutSureActivity.class).putExtra("verify", code);
        // Builds the confirm screen directly with the real code in the verify extra. Success must
        // finish the screen, remove user 1001 from the server data and log out locally.
        UserLogoutSureActivity sure = Robolectric.buildActivity(UserLogoutSureActivity.class, right).setup().get();
        sure.findViewById(R.id.tv_submit).performClick();
        assertTrue(Launch.waitFor(sure::isFinishing, 5000));
        assertNull(user("1001"));
        assertFalse(UserInfo.isLogin(app));
        // 与修改密码同样退出登录：广播退出，各处回到未登录
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                com.fenralia.app.user.broad.LoginBroadcast.ACTION.equals(i.getAction()) && i.getBooleanExtra("isLogout", false)));
    }
}
