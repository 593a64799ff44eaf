/*
 * Drives the launcher from a first launch through a second one under Robolectric with native
 * graphics. For each screen it reaches, it prints the texts of the visible views and, on some
 * hosts, saves a PNG of the screen. `start` walks the route. `follow` turns each started intent
 * into a built activity, `show` records the screen, and `collect` gathers its texts. Everything
 * runs against the local server that Launch starts, and the finally block stops that server even
 * when a step throws.
 */
package com.ralrevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.ralrevo.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the program from its launcher as a first-time user, then
 * launches it again, printing each screen it reaches with its visible texts. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends the app's log output to standard out, so it interleaves with the screen lines.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppServer server = Launch.startServer();
        try {
            System.out.println("=== first launch");
            HomeActivity splash = Launch.launch().get();
            // The privacy dialog has its own window, so its decor view is read and the activity's
            // texts behind it are not included.
            show("splash with privacy dialog", splash, org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
            Launch.agreeAndGrant(splash);
            // Allows 30 seconds for config loading; if nothing starts in that time, the null
            // intent fails inside follow.
            Activity next = follow(Launch.nextStarted(30000));
            if (next instanceof GuideActivity) {
                // Each tap on the guide image moves to the next page, printing it, until the enter
                // button turns visible; if it never does, the loop does not end.
                while (next.findViewById(com.fenralia.app.appfactory.R.id.guide_enter).getVisibility() != View.VISIBLE) {
                    next.findViewById(com.fenralia.app.appfactory.R.id.guide_image).performClick();
                    show("guide", next, next.getWindow().getDecorView());
                }
                next.findViewById(com.fenralia.app.appfactory.R.id.guide_enter).performClick();
                follow(Launch.nextStarted(5000));
            }

            System.out.println("=== second launch");
            // Clears the loaded config and the init flag but keeps stored data, so this launch is
            // a returning user who already agreed.
            Launch.newProcess();
            HomeActivity again = Launch.launch().get();
            // Either the skip control appearing or the activity finishing ends the wait, so a
            // launch without a start ad does not hold it for 15 seconds.
            Launch.waitFor(() -> again.splash_adv_ship.getVisibility() == View.VISIBLE || again.isFinishing(), 15000);
            show("splash", again, again.getWindow().getDecorView());
            follow(Launch.nextStarted(30000));
        } finally {
            server.stop();
        }
    }

    private Activity follow(Intent intent) throws Exception {
        // The class comes from the intent's component name; asSubclass throws if that class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The condition is always false, so this idles the main looper for the full 500 ms,
        // letting posted work settle before the screen is read.
        Launch.waitFor(() -> false, 500);
        show(type.getSimpleName(), activity, activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String name, Activity activity, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // Screenshots are written only when the architecture name contains 64 but not aarch, e.g.
        // amd64 or x86_64; elsewhere only the text line prints.
        if (System.getProperty("os.arch").contains("64") && !System.getProperty("os.arch").contains("aarch")) {
            // Sizes are clamped to at least 1 because createBitmap rejects zero, so a root not yet
            // laid out gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            // Spaces become underscores, so "splash with privacy dialog" is saved as
            // splash_with_privacy_dialog.png, and each repeated "guide" overwrites the last.
            try (FileOutputStream out = new FileOutputStream(new File(dir, name.replace(' ', '_') + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped with its whole subtree, so children of a hidden
        // parent never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are collected; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
