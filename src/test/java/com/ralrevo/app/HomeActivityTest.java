/*
 * Exercises the launcher activity against a local server seeded from stub data, one user journey
 * per test: consent, permissions, config loading and fallback, guide, splash images, start ads,
 * app lock, updates and location. Each test gets a fresh server in setUp and Launch.stop in
 * tearDown, and most tests edit the served config through config() before launching. The
 * launcher's stored state lives in MMKV and is read back for checks. Launch.newProcess between two
 * launches in one test gives a cold start that keeps that stored state. Started screens are
 * checked by class name through Launch.nextStarted, which consumes them in order.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.util.ShenceCollectUtils;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrevo.server.AppServer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's jobs, through HomeActivity with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Replaced in setUp for every test, so edits to its data never reach another test.
     */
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
     * The tests change this object in place before a launch, and the launch then works with the
     * changed values.
     */
    private JsonObject config() {
        return server.data.getAsJsonObject("config");
    }

    /**
     * Null-safe, so a wait that found nothing compares as null in assertEquals and assertNull.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** First launch, agree, config from the server, guide, home. */
    @Test
    public void firstLaunchAgreesLoadsConfigAndShowsGuideThenHome() {
        // Without returningUser the consent dialog is showing, which agreeAndGrant needs.
        HomeActivity activity = Launch.launch().get();
        Launch.agreeAndGrant(activity);
        assertEquals(GuideActivity.class.getName(), started(Launch.nextStarted(20000)));

        MMKV mmkv = MMKV.defaultMMKV();
        assertTrue(mmkv.getBoolean("PRIVACY_POLICY_KEY", false));
        assertTrue(mmkv.decodeBool("isEnableShenceDataCollect", false));
        // config cached, second-level navigation and channel tags loaded
        assertTrue(mmkv.getString("CACHE_CONFIGURATION", "").contains("\"navigate\""));
        // The first navigation entry's first child, cast to CategoryChildren, carries the
        // second-level navigation read from the served config.
        assertEquals("推荐", ((com.fenralia.app.reslib.enums.Navigate.CategoryChildren) AppFactoryGlobalConfig
                .getAppServerConfigInfo(activity).getNavigate().get(0).getCategoryChildren().get(0)).getNavigate().getCatname());
        // Channel tags are stored after the launcher has moved on, so the key is polled rather
        // than read once.
        assertTrue(Launch.waitFor(() -> mmkv.getString("CHANNEL_LIST", "").contains("民生"), 5000));
        // splash images kept for the next launch
        assertEquals(2, mmkv.decodeParcelable("START_IMAGE_ARR", com.fenralia.app.reslib.enums.SplashListImgData.class).getDatss().size());
        // SDK start: push start-app log reached the server; data collection and analytics started
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonArray("push_logs").toString().contains(activity.getPackageName()), 5000));
        assertEquals("2818", DataCollectConfig.getConfig().appId);
        assertEquals(ShenceCollectUtils.SA_SERVER_URL, SensorsDataAPI.sharedInstance().getServerUrl());

        // The guide is built directly rather than from the intent just consumed; one image tap and
        // then enter lead home and set GUIDE_PAGE_TAG.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(com.fenralia.app.appfactory.R.id.guide_image).performClick();
        guide.findViewById(com.fenralia.app.appfactory.R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(2000)));
        assertTrue(mmkv.decodeBool("GUIDE_PAGE_TAG", false));
    }

    /** The guide shows again only when its images changed. */
    @Test
    public void guideShowsAgainOnlyWhenItsImagesChange() throws Exception {
        // Skips the consent dialog and the permission request.
        Launch.returningUser();
        MMKV.defaultMMKV().encode("GUIDE_PAGE_TAG", true);
        // Stores the served guide images as a JSON array string, so the first launch finds them
        // unchanged and goes home.
        MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", new org.json.JSONArray(config().get("guide_img").toString()).toString());
        // is_ad 0 is used across these tests to launch without a start ad, unlike
        // startAdSkipAndTap where the served value is kept.
        config().addProperty("is_ad", 0);
        Launch.launch();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));

        Launch.newProcess();
        // A third entry makes the served list differ from the cached one, which sends this launch
        // to the guide although GUIDE_PAGE_TAG is set.
        config().getAsJsonArray("guide_img").add("{host}/img/guide3.png");
        Launch.launch();
        assertEquals(GuideActivity.class.getName(), started(Launch.nextStarted(20000)));
    }

    /** Timer posts waiting on the main thread for the splash image view. */
    private static int queuedSplashPosts(HomeActivity activity) {
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        int posts = 0;
        // MessageQueue guards its list with its own monitor, so holding it keeps the chain from
        // changing during the walk.
        synchronized (queue) {
            // Walks pending messages from the private mMessages head along each next link.
            for (android.os.Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // Counts only Runnable messages aimed at the splash view's handler, which is what
                // View.post and postDelayed queue; other main-looper messages are ignored.
                posts += m.getTarget() == activity.splash_imageView.getHandler() && m.getCallback() != null ? 1 : 0;
            }
        }
        return posts;
    }

    /** Cached splash images are each loaded from the server before the next screen; again with the main
     * thread lagging (timer posts queued past the last image) it goes through them to the home screen; back exits. */
    @Test
    public void splashShowsCachedImagesInTurnAndBackExits() throws Exception {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        config().add("guide_img", new JsonArray());
        // The nanoTime suffix makes both URLs new on each run, so each image has to be fetched
        // from the server instead of coming from a cache.
        long fresh = System.nanoTime();
        java.util.List<String> images = java.util.Arrays.asList(
                "http://localhost:18080/img/splash1.png?" + fresh, "http://localhost:18080/img/splash2.png?" + fresh);
        MMKV.defaultMMKV().encode("START_IMAGE_ARR", new com.fenralia.app.reslib.enums.SplashListImgData(images));
        HomeActivity activity = Launch.launch().get();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
        // Order in the request log proves splash1 was fetched before splash2.
        int first = server.requests.indexOf("GET /img/splash1.png");
        assertTrue(first >= 0 && server.requests.indexOf("GET /img/splash2.png") > first);

        Launch.newProcess();
        HomeActivity again = Launch.launch().get();
        // the main thread is held (not idled, as Launch.waitFor would) until the timer has queued more posts than images
        for (long end = System.currentTimeMillis() + 10000; queuedSplashPosts(again) < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(queuedSplashPosts(again) >= 3);
        // Once released, the launcher must still reach home despite the surplus ticks.
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
        // Back on the splash after home was started must make the app call System.exit.
        assertTrue(Launch.exits(again::onBackPressed, 3000));
    }

    /** Refusing consent closes the splash and keeps data collection off. */
    @Test
    public void disagreeClosesTheApp() {
        HomeActivity activity = Launch.launch().get();
        ShadowDialog.getLatestDialog().findViewById(com.fenralia.app.appfactory.R.id.privacy_disagree).performClick();
        assertTrue(activity.isFinishing());
        // The default passed is true, so reading false proves the launcher wrote false instead of
        // leaving the key unset.
        assertFalse(MMKV.defaultMMKV().decodeBool("isEnableShenceDataCollect", true));
        assertFalse(MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false));
    }

    /** A denied start permission ends the app. */
    @Test
    public void deniedPermissionEndsTheApp() {
        HomeActivity activity = Launch.launch().get();
        ShadowDialog.getLatestDialog().findViewById(com.fenralia.app.appfactory.R.id.privacy_agree).performClick();
        // The denial is answered inside exits, since System.exit may come from
        // onRequestPermissionsResult itself.
        assertTrue(Launch.exits(() -> Launch.answerPermissions(activity, PackageManager.PERMISSION_DENIED), 3000));
        assertTrue(activity.isFinishing());
    }

    /** Fingerprint lock shows the user and enters on success; a failed password result exits. */
    @Test
    public void appLockByFingerprintOrPassword() {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        config().add("guide_img", new JsonArray());
        MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK", true);
        MMKV.defaultMMKV().putBoolean("USER_FINGER", true);
        // The lock screen shows the user from this preference file; commit writes it synchronously
        // before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("appfac_user", 0).edit()
                .putString("user_info", "{\"userid\":\"7\",\"nickname\":\"小林\"}").commit();
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Detected hardware with one enrolled fingerprint makes the fingerprint lock usable.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        HomeActivity activity = Launch.launch().get();
        assertEquals("小林", ((TextView) activity.findViewById(com.ralrevo.app.R.id.nickName)).getText().toString());
        // While the lock is up, nothing may start within 1.5 seconds.
        assertNull(Launch.nextStarted(1500));
        fingerprints.authenticationSucceeds();
        // Success hides the container holding the nickname, and only then does the launcher go
        // home.
        assertEquals(View.GONE, ((View) activity.findViewById(com.ralrevo.app.R.id.nickName).getParent()).getVisibility());
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));

        Launch.newProcess();
        MMKV.defaultMMKV().putBoolean("USER_FINGER", false);
        MMKV.defaultMMKV().putBoolean("USE_PSW", true);
        // A secure device lets the launcher ask the system to confirm the device credential.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        HomeActivity locked = Launch.launch().get();
        // Taken from the activity's started-for-result record, which carries the
        // confirm-credential request.
        Intent request = shadowOf(locked).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, request.getAction());
        // Delivering request code 12 with RESULT_CANCELED, as a failed confirmation, must make the
        // app exit within a second.
        assertTrue(Launch.exits(() -> locked.onActivityResult(12, Activity.RESULT_CANCELED, null), 1000));
    }

    /** Server down → cached config; no cache → the bundled assets config. */
    @Test
    public void serverDownFallsBackToCacheThenAssets() {
        Launch.returningUser();
        // Stopped before the launch, so the config request fails; with no cache the bundled config
        // is used, and it has two navigation entries.
        server.stop();
        MMKV.defaultMMKV().putBoolean("GUIDE_PAGE_TAG", true);
        HomeActivity activity = Launch.launch().get();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
        assertEquals(2, AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getNavigate().size());

        Launch.newProcess();
        // A minimal cached reply with one navigation entry; with TAG_MUST_USE_SERVER_CONFIG false
        // the launcher accepts it while the server is still down.
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", "{\"state\":true,\"data\":{\"navigate\":[{\"catid\":\"9\",\"catname\":\"缓存\",\"category\":\"1\"}]}}");
        MMKV.defaultMMKV().putBoolean("TAG_MUST_USE_SERVER_CONFIG", false);
        Launch.launch();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
        // The activity from the first launch serves only as a Context here.
        assertEquals("缓存", AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getNavigate().get(0).getCatname());
    }

    /** A forced update stops the start; an optional one goes on after "later". */
    @Test
    public void forcedUpdateStopsOptionalUpdateGoesOn() {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        config().add("guide_img", new JsonArray());
        // 9.0.0 is above the app's version, so an update is offered, and is_force 1 makes it
        // mandatory.
        config().addProperty("android_update_versio", "9.0.0");
        config().addProperty("is_force", 1);
        Launch.launch();
        // The forced update holds the start, so no screen opens within 4 seconds.
        assertNull(Launch.nextStarted(4000));
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        // With the negative button gone, the dialog has no way to skip.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        Launch.newProcess();
        config().addProperty("is_force", 0);
        Launch.launch();
        // Waits for a new dialog instance, since the forced one from the first launch stays the
        // latest until then.
        assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() != forced, 10000));
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the "later" choice, and pressing it lets the start continue home.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
    }

    /** A server version with a suffix (1.2.8-beta) above the app's still offers the update. */
    @Test
    public void updateVersionWithSuffixIsOffered() {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        config().add("guide_img", new JsonArray());
        config().addProperty("android_update_versio", "1.2.8-beta");
        Launch.launch();
        // The dialog appears only if 1.2.8-beta is judged newer than the app, so a failed version
        // parse would time this out after 10 seconds.
        assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
    }

    /** Start ad with skip ring; a tap opens the ad page, and coming back goes on once. */
    @Test
    public void startAdSkipAndTap() {
        Launch.returningUser();
        config().add("guide_img", new JsonArray());
        // Seeds the cached config with the current config in the server's reply form, with the
        // start ad left on.
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", AppServer.ok(config()).toString());
        HomeActivity activity = Launch.launch().get();
        // The skip ring turns visible once the ad is on screen.
        assertTrue(Launch.waitFor(() -> activity.splash_adv_ship.getVisibility() == View.VISIBLE, 15000));
        activity.splash_adv_ship.performClick();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(2000)));

        Launch.newProcess();
        HomeActivity tapped = Launch.launch().get();
        assertTrue(Launch.waitFor(() -> tapped.splash_adv_ship.getVisibility() == View.VISIBLE, 15000));
        tapped.adImageView.performClick();
        Intent ad = Launch.nextStarted(2000);
        assertEquals(StartAdInfoActivity.class.getName(), started(ad));
        // The ad page receives the ad's URL from the served data as its url extra.
        assertEquals("http://localhost:18080/ad/page.html", ad.getStringExtra("url"));
        // Delivering the ad page's result (request code 10086) sends the launcher home; the
        // following null shows it does so only once.
        tapped.onActivityResult(10086, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(2000)));
        assertNull(Launch.nextStarted(1000));
    }

    /** AFP ads (ad_type 2) come from the ad host by position with their audio and click count; a failed ad reply goes on. */
    @Test
    public void afpAdByPositionAndFailedAdGoesOn() {
        Launch.returningUser();
        config().add("guide_img", new JsonArray());
        config().addProperty("ad_type", 2);
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", AppServer.ok(config()).toString());
        String audio = "http://localhost:18080/audio/tone1.wav";
        // Registers the audio URL with ShadowMediaPlayer as 60 seconds long with no preparation
        // delay; the shadow player fails on sources it was not given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeActivity activity = Launch.launch().get();
        assertTrue(Launch.waitFor(() -> activity.splash_adv_ship.getVisibility() == View.VISIBLE, 15000));
        // The AFP ad was fetched from the ad host's /ssp/ad path.
        assertTrue(server.requests.contains("GET /ssp/ad"));
        // the ad's audio plays; a tap opens the ad page and the ad host counts the click
        assertEquals(audio, activity.musicPlayer.getSourceUrl());
        assertEquals(4, activity.musicPlayer.getState());
        activity.adImageView.performClick();
        assertEquals(StartAdInfoActivity.class.getName(), started(Launch.nextStarted(2000)));
        // The click count is sent asynchronously, so the ad host's ssp_clicks record is polled for
        // the afp1 id.
        assertTrue(Launch.waitFor(() -> server.data.getAsJsonObject("ssp_clicks").has("afp1"), 5000));

        Launch.newProcess();
        config().addProperty("ad_type", 1);
        // With ad_type 1 and no startad entry in the server data, the ad reply fails, and the
        // launcher must still reach home.
        server.data.remove("startad");
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", AppServer.ok(config()).toString());
        Launch.launch();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
    }

    /** The vendor push result (10001) goes to the push plugin and starts nothing more. */
    @Test
    public void vendorPushResultStartsNothingMore() {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        config().add("guide_img", new JsonArray());
        HomeActivity activity = Launch.launch().get();
        assertEquals(MainActivity.class.getName(), started(Launch.nextStarted(20000)));
        // The result arrives after home has already started; the null within 1 second shows it
        // starts nothing else.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        assertNull(Launch.nextStarted(1000));
    }

    /** The start location comes from the location settings. */
    @Test
    public void startLocationFromSettings() {
        Launch.returningUser();
        config().addProperty("is_ad", 0);
        Launch.launch();
        assertNotNull(Launch.nextStarted(20000));
        // Read only after a screen has started, by which point the launcher has set the start
        // location.
        assertEquals("36.65", AppFactoryGlobalConfig.getLatitude());
        assertEquals("济南", AppFactoryGlobalConfig.location.getCity());
    }
}
