/*
 * Drives the user-centre home screen against a local server that is started before each test and
 * stopped after it, and checks the campaign popup the screen shows. The popup is found among the
 * activity's fragments. A click on its image must either open the article page or send a view
 * intent for an SDK link, and the popup must then be dismissed. The tests edit the server's data
 * object in place to change or remove this screen's campaign.
 */
package com.fenralia.app.appfactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.google.gson.JsonObject;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterInteractTest {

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
     * Returns an InteractDialog whose view exists, or null if none appears within 10 seconds. A
     * dialog without a view is skipped because callers look up its children. When several match,
     * the loop keeps the last one.
     */
    private InteractDialog waitDialog(UserCeneterHomeActivity activity) {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        InteractDialog[] found = new InteractDialog[1];
        Launch.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof InteractDialog && f.getView() != null) {
                    found[0] = (InteractDialog) f;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** 用户中心弹出本页活动；点图片打开活动页面并关闭弹窗 */
    @Test
    public void campaignPopupOpensCampaignPage() {
        UserCeneterHomeActivity activity = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        View title = activity.findViewById(R.id.uc_title);
        // The title must sit directly inside the scroll content, so it scrolls with the page.
        assertEquals(R.id.uc_scroll_content, ((View) title.getParent()).getId());
        InteractDialog dialog = waitDialog(activity);
        assertNotNull(dialog);
        ImageView thumb = dialog.getView().findViewById(R.id.interact_thumb);
        // The image arrives asynchronously, so the test waits until a drawable is set before
        // clicking.
        assertTrue(Launch.waitFor(() -> thumb.getDrawable() != null, 10000));

        thumb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:18080/act/spring.html", ((ArticleItem) started.getParcelableExtra("article")).getUrl());
        // Either state counts as dismissed, because removal may still be in progress when this is
        // checked.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /** SDK 链接直接打开 SDK 页；关闭按钮关弹窗；重建后弹窗仍有活动图；没有活动时不弹 */
    @Test
    public void sdkLinkCloseRecreateAndNoCampaign() {
        // Setting act_url to a custom scheme makes the image click send a view intent with that
        // URI instead of opening the article page.
        JsonObject campaign = server.data.getAsJsonObject("ambush").getAsJsonObject("UserCeneterHomeActivity");
        campaign.addProperty("act_url", "mofun://game/7");
        UserCeneterHomeActivity activity = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        InteractDialog dialog = waitDialog(activity);
        dialog.getView().findViewById(R.id.interact_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mofun://game/7", started.getDataString());
        assertTrue(!dialog.isAdded());

        // A fresh activity is built for each scenario, so the first popup's dismissal does not
        // carry over.
        ActivityController<UserCeneterHomeActivity> controller = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup();
        dialog = waitDialog(controller.get());
        dialog.getView().findViewById(R.id.interact_dialog_closebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isAdded());

        controller = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup();
        waitDialog(controller.get());
        // recreate() replaces the activity, so controller.get() is called again, and a popup must
        // appear on the new instance.
        controller.recreate();
        assertNotNull(waitDialog(controller.get()));

        // With this screen's entry removed from the campaign data, no popup is expected.
        server.data.getAsJsonObject("ambush").remove("UserCeneterHomeActivity");
        UserCeneterHomeActivity none = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        // The condition never holds, so this waits the full second to give a popup time to appear
        // before checking that none did.
        Launch.waitFor(() -> false, 1000);
        for (Fragment f : none.getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof InteractDialog));
        }
    }
}
