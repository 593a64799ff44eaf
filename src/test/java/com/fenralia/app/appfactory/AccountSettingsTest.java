/*
 * Drives three settings areas against a local AppServer, which is started before each test and
 * stopped after it. The first area is the agreement pages, whose text comes through WebViews. The
 * second is the app lock, backed by MMKV flags and a shadowed fingerprint manager. The third is
 * the statistics screen's type wheel, start-date dialog and filter popup. The loaded helper waits
 * for a WebView to receive content through loadDataWithBaseURL and returns that content. Many
 * steps poll with Launch.waitFor because screens fill asynchronously, and started activities are
 * built by hand from intents taken off the application shadow.
 */
package com.fenralia.app.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.sign.BiometricsActivity;
import com.fenralia.app.appfactory.activity.sign.StartUserAgreementDetailActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.talberio.user.SettingsActivity;
import com.talberio.user.StatisticsActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Agreement pages, app lock setting and statistics filter.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    AppServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so data changed in one test does not carry into the next.
        server = Launch.startServer();
        app = RuntimeEnvironment.getApplication();
        // Runs after startServer on every setUp, so it always runs with the local server already
        // up.
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    String loaded(android.app.Activity activity, int webId) {
        WebView web = activity.findViewById(webId);
        // The result of the wait is ignored. If nothing loads within 5000 ms, the next line fails
        // with a NullPointerException rather than an assertion failure.
        Launch.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** 同意前的隐私弹窗链到协议页；设置里的协议、隐私政策与声明页显示服务器的文本 */
    @Test
    public void agreementPages() {
        StartUserAgreementDetailActivity host = Robolectric.buildActivity(StartUserAgreementDetailActivity.class).setup().get();
        // Both callbacks are empty because only the privacy link inside the dialog is exercised.
        UserPrivacyDialog dialog = new UserPrivacyDialog(host, new UserPrivacyDialog.ClickListener() {
            public void onClick() {
            }

            public void onDisagreeClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.privacy_policy).performClick();
        // Robolectric records the start request but does not launch the activity, so the intent is
        // taken from the application shadow and built here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        StartUserAgreementDetailActivity privacy = Robolectric.buildActivity(StartUserAgreementDetailActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.new_detail_title)).getText().toString());
        assertTrue(loaded(privacy, R.id.wb_user_agreement_content).contains("我们只在提供服务所需的范围内"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.set_agreement).performClick();
        UserAgreementDetailActivity agreement = Robolectric.buildActivity(UserAgreementDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loaded(agreement, R.id.wb_user_agreement_content).startsWith("欢迎使用本应用。\n"));
        // The loading overlay must be hidden once the page content has arrived.
        assertEquals(View.GONE, agreement.findViewById(R.id.loadingLayout).getVisibility());

        settings.findViewById(R.id.set_declare).performClick();
        // The declaration opens in the settings screen's own web_browser view. Idling the main
        // looper runs the posted work first, so the poll inside loaded can see the data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(loaded(settings, R.id.web_browser).contains("欢迎使用本应用。<br>本协议"));
    }

    /** 应用锁：有指纹时启用指纹；指纹被删除后关掉指纹开关，整个锁随之关闭；没有任何方式时不能启用 */
    @Test
    public void appLockSetting() {
        // Shadow.extract returns the Robolectric fingerprint shadow, which lets the test control
        // hardware presence and the number of enrolled fingerprints.
        org.robolectric.shadows.ShadowFingerprintManager fingers = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        BiometricsActivity activity = Robolectric.buildActivity(BiometricsActivity.class).setup().get();
        // With hardware present and one fingerprint enrolled, start is expected to set both MMKV
        // flags and check the finger switch.
        activity.findViewById(R.id.start).performClick();
        MMKV mmkv = MMKV.defaultMMKV();
        assertTrue(mmkv.getBoolean("USE_SYS_LOCK", false));
        assertTrue(mmkv.getBoolean("USER_FINGER", false));
        assertTrue(((Switch) activity.findViewById(R.id.fingerLockSwitch)).isChecked());

        // Enrolled fingerprints drop to zero before the switch is clicked. The click must show the
        // enrol prompt and clear both flags. The reads use a default of true, so a missing key
        // also fails the assertFalse checks.
        fingers.setDefaultFingerprints(0);
        Switch finger = activity.findViewById(R.id.fingerLockSwitch);
        finger.performClick();
        assertEquals("请先录入指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(mmkv.getBoolean("USE_SYS_LOCK", true));
        assertFalse(mmkv.getBoolean("USER_FINGER", true));

        // With no fingerprint hardware, enabling the lock must be refused with a toast and
        // USE_SYS_LOCK must stay false.
        fingers.setIsHardwareDetected(false);
        activity.findViewById(R.id.startApp).performClick();
        assertEquals("请先设置系统解锁密码", ShadowToast.getTextOfLatestToast());
        assertFalse(mmkv.getBoolean("USE_SYS_LOCK", true));
    }

    /** 数据统计：类型滚轮、开始日期、筛选窗口（勾选、确定带回条件，单边日期被拒） */
    @Test
    public void statisticsFilter() {
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Idling the main looper lets the screen's posted start-up work run before the default
        // type label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView type = activity.findViewById(com.talberio.user.R.id.typeView);
        assertEquals("发文量", type.getText().toString());
        type.performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(com.talberio.user.R.id.wheelPicker)).setValue(2);
        wheel.findViewById(com.talberio.user.R.id.action_confirm).performClick();
        assertEquals("点赞量", type.getText().toString());

        activity.findViewById(com.talberio.user.R.id.startDateView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Three days back from today keeps the chosen date in the past on any run day.
        day.add(Calendar.DAY_OF_YEAR, -3);
        ((DatePicker) picker.findViewById(com.talberio.user.R.id.datePicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(com.talberio.user.R.id.action_confirm).performClick();
        // The chosen date is kept as a Calendar in the view's tag. Only the day of year is
        // compared, so the time of day the dialog sets does not matter.
        Calendar start = (Calendar) activity.findViewById(com.talberio.user.R.id.startDateView).getTag();
        assertEquals(day.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));

        activity.findViewById(com.talberio.user.R.id.filterView).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        // The popup's list becomes visible once its options have loaded, so the test waits for
        // that before touching rows.
        assertTrue(Launch.waitFor(() -> window.getContentView().findViewById(com.talberio.user.R.id.recyclerView).getVisibility() == android.view.View.VISIBLE, 5000));
        RecyclerView list = window.getContentView().findViewById(com.talberio.user.R.id.recyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out, and nothing lays
        // out the popup here, so it is done by hand at 1000 by 1000.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        // Clearing only the end-date tag leaves a one-sided range. Confirming must be refused with
        // a toast and the popup must stay open.
        window.getContentView().findViewById(com.talberio.user.R.id.endDateView).setTag(null);
        window.getContentView().findViewById(com.talberio.user.R.id.action_ascertain).performClick();
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());
        // With both tags null the range is empty rather than one-sided. Confirming is accepted and
        // closes the popup, and the summary shows both ends unselected and the ticked option.
        window.getContentView().findViewById(com.talberio.user.R.id.startDateView).setTag(null);
        window.getContentView().findViewById(com.talberio.user.R.id.action_ascertain).performClick();
        assertFalse(window.isShowing());
        String summary = ((TextView) activity.findViewById(com.talberio.user.R.id.summaryView)).getText().toString();
        assertTrue(summary, summary.startsWith("点赞量：未选择 至 未选择") && summary.endsWith("筛选：视频"));

        // Built with empty options and null callbacks only to call getDateCalendar. The year,
        // month and day passed in must come back at hour zero.
        Calendar c = new com.talberio.user.fragment.ArticleStatisticsFilterWindow(activity, 0, 0,
                java.util.Collections.emptyList(), null, null).getDateCalendar(2024, 0, 5);
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
    }
}
