/*
 * Shared test driver for the launcher. It starts and stops the local server, gives cold starts by
 * resetting static state, and acts as the user on dialogs, permissions and tabs. waitFor is the
 * common pump: it alternately runs the main looper and sleeps in real time, so posted callbacks
 * and background threads both make progress. nextStarted, exits and stop all build on it. A static
 * block installs a security manager, so a System.exit from the launcher surfaces as ExitException
 * that exits can detect instead of ending the test JVM.
 */
package com.ralrevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralrevo.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the server stand-in and the launcher driven as a user would.
 */
public class Launch {

    /**
     * Calls newProcess first, so each server start also begins a cold process; seed data is read
     * from stubs/data.
     */
    public static AppServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newProcess();
        // 服务地址是全局的，启动页会写入；每个测试从这里重设，改坏的地址不带到下一个测试
        com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL = app.getString(R.string.apihost);
        return AppServer.forApiHost(app.getString(R.string.apihost), new File("stubs/data")).start();
    }

    /** 测试中停掉的服务在同一地址重新启动，数据回到种子 */
    public static AppServer restartServer() throws Exception {
        // Unlike startServer, this leaves the process state and the server URL as they are.
        return AppServer.forApiHost(RuntimeEnvironment.getApplication().getString(R.string.apihost), new File("stubs/data")).start();
    }

    /** 装入服务端配置，如同启动页取到它一样；直接打开首页等页面的测试用 */
    public static void loadConfig(AppServer server) throws Exception {
        // The Gson tree is passed through its JSON string to become an org.json object.
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.data.get("config").toString()), RuntimeEnvironment.getApplication());
    }

    /** 停掉服务后等应用的请求都回来，并在本测试内跑完它们投到主线程的事，免得落进下一个测试 */
    public static void stop(AppServer server) {
        server.stop();
        // The dispatcher of the app's shared OkHttp client counts the calls still running.
        okhttp3.Dispatcher calls = com.fenralia.app.reslib.util.DataInvokeUtil.getClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0, 5000);
        ShadowLooper.idleMainLooper();
        // 本测试的窗口都关掉：之后才到的回调（如图片载入）不再给旧页面排版
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Runs the main looper, with real time passing for the app's threads, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each round runs main-looper tasks due within 50 ms, checks, then sleeps 20 ms of
            // real time for worker threads; after the deadline the condition is checked once more,
            // so a timeout of 0 still returns its current value.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Clears what a new process would not have: the loaded config and the once-per-process init. */
    public static void newProcess() {
        try {
            // Fields are found by name, so a rename fails every test through the AssertionError
            // below.
            java.lang.reflect.Field config = com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.class.getDeclaredField("serverAppConfigInfo");
            config.setAccessible(true);
            config.set(null, null);
            java.lang.reflect.Field init = com.fenralia.app.appfactory.dexapplication.AppInit.class.getDeclaredField("normalInited");
            init.setAccessible(true);
            init.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user who agreed before and granted the start permissions. */
    public static void returningUser() {
        com.tencent.mmkv.MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.fenralia.app.model.interfaces.PermissionUtil.INSTANCE.getSplashNormalPermissions());
    }

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitException extends SecurityException {
    }

    static {
        // Runs once, when Launch is first used, which happens in every test through startServer
        // before any launch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Blocks the exit only when a HomeActivity frame, its inner classes included since
                // they share the name prefix, is on the calling thread's stack; any other exit
                // proceeds.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.ralrevo.app.HomeActivity")) {
                        throw new ExitException();
                    }
                }
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    /** Runs the action, then the main looper; true if the app called System.exit within the time. */
    public static boolean exits(Runnable action, long timeoutMs) {
        try {
            action.run();
            // An exit posted to the main looper surfaces from this idle; without one the full
            // timeout passes and the result is false.
            waitFor(() -> false, timeoutMs);
            return false;
        } catch (RuntimeException e) {
            // The exit may arrive wrapped, e.g. from a looper task, so the cause chain is
            // searched; any other exception is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitException) {
                    return true;
                }
            }
            throw e;
        }
    }

    /** Taps the home screen's navigation tab with this name. */
    public static void openTab(android.app.Activity home, String name) {
        android.view.ViewGroup nav = home.findViewById(com.fenralia.app.appfactory.R.id.home_nav);
        // Only direct children of home_nav are searched; contentEquals matches text of any
        // CharSequence type, and the first match wins.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (nav.getChildAt(i) instanceof android.widget.TextView
                    && name.contentEquals(((android.widget.TextView) nav.getChildAt(i)).getText())) {
                nav.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    public static ActivityController<HomeActivity> launch() {
        // setup runs create, start and resume and makes the window visible, so a dialog shown at
        // start is ready when it returns.
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Answers the last permission request with the given result for every permission. */
    public static void answerPermissions(Activity activity, int result) {
        // Needs a recorded request; with none this is null and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // Granted permissions are also recorded on the application, so later permission checks
        // agree with the callback.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Agrees to the privacy dialog and grants the start permissions. */
    public static void agreeAndGrant(HomeActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.fenralia.app.appfactory.R.id.privacy_agree).performClick();
        // Idles so the permission request that follows agreeing is recorded before it is answered.
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes what it returns, so calls move through the started
            // list; intents without a component are dropped and polling goes on, with null after
            // the timeout.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                found[0] = intent;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }
}
