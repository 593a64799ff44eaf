/*
 * Runs login flows from a cold start. setUp starts a local AppServer, calls Launch.returningUser,
 * sets is_ad to 0 and empties guide_img in the server config. start launches the app and builds
 * MainActivity from the next started intent. open resolves an intent through the package manager
 * and checks it reaches the expected activity, and an exported one when the intent is implicit.
 * The tests cover the circle join gate, login errors, topic search results reloading after
 * sign-in, and a password change that must sign out both the main user store and the circle
 * module.
 */
package com.fenralia.app.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.circleandburst.user.JHUserInfoManger;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.appfactory.activity.search.SearchResultActivityV2;
import com.fenralia.app.appfactory.activity.sign.LoginActivity;
import com.fenralia.app.appfactory.activity.sign.RetrievePasswordActivity;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * 登录：从程序启动，登录入口 → 登录页 → 以该用户继续；设置里修改密码后回到未登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    AppServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        app = RuntimeEnvironment.getApplication();
        Launch.returningUser();
        // The config is edited in place in server.data before anything launches, so the app reads
        // the changed values at start-up.
        JsonObject config = server.data.getAsJsonObject("config");
        config.addProperty("is_ad", 0);
        config.add("guide_img", new JsonArray());
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 启动页走到首页 */
    ActivityController<MainActivity> start() {
        Launch.launch();
        // The wait of up to 20000 ms covers the whole start-up path before the home screen's
        // intent is started.
        return Robolectric.buildActivity(MainActivity.class, Launch.nextStarted(20000)).setup();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Resolving through the package manager checks the manifest entry and not only the class,
        // so an implicit intent must really map to this activity.
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(type.getName(), info.name);
        // targetSdk 34: an implicit intent reaches exported components only
        assertTrue(intent.getComponent() != null || info.exported);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void signIn(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    static ListView circles(MainActivity home, int rows) {
        // The circles list is taken as the first child of fl_container.
        ListView list = (ListView) ((ViewGroup) home.findViewById(com.example.circleandburst.R.id.fl_container)).getChildAt(0);
        assertTrue(Launch.waitFor(() -> list.getCount() == rows, 5000));
        // A ListView has no child rows until it is laid out, so it is measured and laid out at 720
        // by 4000 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** 未登录点圈子「+加入」→ 登录页（com.jinghe.core）→ 登录后回来加入，以该用户加入 */
    @Test
    public void circleJoinGateSignsInAndJoinsAsThatUser() {
        MainActivity home = start().get();
        Launch.openTab(home, "圈子");
        assertTrue(Launch.waitFor(() -> home.findViewById(com.example.circleandburst.R.id.ll_tabs) != null, 5000));
        ((ViewGroup) home.findViewById(com.example.circleandburst.R.id.ll_tabs)).getChildAt(1).performClick();
        // With no user logged in, tapping join on the first circle must open the login page
        // instead of joining.
        circles(home, 3).getChildAt(0).findViewById(com.example.circleandburst.R.id.tv_circle_add).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        signIn(login, "13800138000", "secret1");
        assertTrue(Launch.waitFor(login::isFinishing, 5000));
        // The stored token is the seed user's, which shows the login matched the server record for
        // that phone.
        assertEquals("tk-1001", UserInfo.getUserInfo(app).getToken());

        // After login the same button is tapped again. This time the join must reach the server
        // and put 1001 in the first circle's members.
        circles(home, 3).getChildAt(0).findViewById(com.example.circleandburst.R.id.tv_circle_add).performClick();
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonArray("circles").get(0).getAsJsonObject()
                .getAsJsonArray("members").toString().contains("1001"), 5000));
    }

    /** 空的手机号或密码、错误的密码：提示并留在登录页 */
    @Test
    public void emptyFieldOrWrongPasswordShowsMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is rejected at once with a toast, before any server call.
        signIn(login, "13800138000", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        // A wrong password goes to the server, so the toast is polled for up to 5000 ms.
        signIn(login, "13800138000", "secret2");
        assertTrue(Launch.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin(app));
    }

    /** 话题搜索结果：登录后按该用户重新加载，显示其已关注的话题 */
    @Test
    public void topicSearchResultsReloadOnSignIn() throws Exception {
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", "1001");
        follow.addProperty("topicId", "2");
        // A follow of topic 2 by user 1001 is added to the server data before the search page
        // loads, and config is reloaded after it.
        server.data.getAsJsonArray("topic_follows").add(follow);
        Launch.loadConfig(server);
        SearchResultActivityV2 page = Robolectric.buildActivity(SearchResultActivityV2.class,
                new Intent(app, SearchResultActivityV2.class).putExtra("keyWord", "周末")).setup().get();
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The page's fragment list is read by reflection to reach the second tab's view.
        List<Fragment> tabs = ReflectionHelpers.getField(page, "mFragments");
        assertTrue(Launch.waitFor(() -> tabs.get(1).getView() != null, 5000));
        RecyclerView list = tabs.get(1).requireView().findViewById(R.id.recyclerview);
        String followed = app.getString(com.fenralia.app.newsmodule.R.string.yiguanzhu);
        // The supplier lays out the list on every poll, because rows exist only after layout. It
        // is true when row 0's follow label shows the followed string.
        java.util.function.BooleanSupplier shown = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && followed.contentEquals(((TextView) row.itemView.findViewById(R.id.tv_guanzhu)).getText());
        };
        assertTrue(Launch.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
        // Before sign-in, the single result must not show as followed.
        assertFalse(shown.getAsBoolean());
        // Signing in on a separate login activity must make the open search page reload as 1001
        // and show topic 2 as followed.
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "secret1");
        assertTrue(Launch.waitFor(shown, 10000));
    }

    /** 已登录：我的 → 设置 → 修改密码后退出登录；「我的」回到登录入口，圈子用户清空 */
    @Test
    public void passwordChangeInSettingsSignsOutEverywhere() throws Exception {
        // Logs in as the first seed user before launch. The next assertion expects that to be 1001
        // in the circle module's user manager too.
        UserInfo.saveUserInfo(new JSONObject(server.data.getAsJsonArray("users").get(0).toString()), app);
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        assertEquals("1001", JHUserInfoManger.getUserInfo(app).getUserid());
        Launch.openTab(home, "我的");
        assertTrue(Launch.waitFor(() -> home.findViewById(com.talberio.user.R.id.nameView) != null, 5000));
        TextView name = home.findViewById(com.talberio.user.R.id.nameView);
        assertTrue(Launch.waitFor(() -> "读者小明".contentEquals(name.getText()), 5000));
        home.findViewById(com.talberio.user.R.id.settingsView).performClick();
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        settings.findViewById(R.id.set_password).performClick();
        RetrievePasswordActivity reset = open(RetrievePasswordActivity.class, shadowOf(app).getNextStartedActivity());
        reset.findViewById(R.id.btn_code).performClick();
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonObject("captchas").has("2:13800138000"), 5000));
        ((EditText) reset.findViewById(R.id.edit_verify)).setText(server.data.getAsJsonObject("captchas").get("2:13800138000").getAsString());
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.et_password_confirm)).setText("newpass1");
        // Resetting the last click time lets the reset button accept this click without a wait.
        com.fenralia.app.assembly.util.FunKt.setLastClickTime(0);
        reset.findViewById(R.id.btn_reset_password).performClick();
        assertTrue(Launch.waitFor(reset::isFinishing, 5000));

        assertFalse(UserInfo.isLogin(app));
        // The password change must also clear the circle module's stored user id.
        assertEquals("", JHUserInfoManger.getUserInfo(app).getUserid());
        // Pausing and resuming the home screen lets the mine tab refresh and show the login
        // prompt.
        controller.pause().resume();
        assertTrue(Launch.waitFor(() -> "点击登录".contentEquals(name.getText()), 5000));
        // 头图占位图显示在「点击登录」之下
        assertTrue(((android.widget.ImageView) home.findViewById(com.talberio.user.R.id.headerImageView)).getDrawable() != null);
        // Clears queued start requests, so the next one read is the one the info layout click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(com.talberio.user.R.id.infoLayout).performClick();
        // Signed out, tapping the info area must open the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
