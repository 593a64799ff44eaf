/*
 * Checks two image views against a local test server. A poster view must end up with both a
 * foreground image and a blurred background. A rounded image view, after the blur helper runs,
 * must report the given corner radius and get both a drawable and a background.
 */
package com.fenralia.app.assembly.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenralia.app.sb.sbplayer.utils.PosterCornerBlurView;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurViewsTest {

    /**
     * Points at the local test server that setUp starts.
     */
    private static final String IMG = "http://localhost:18080/img/splash1.png";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 海报框：前景原图、背景模糊图都加载；圆角图：原图加模糊背景 */
    @Test
    public void posterAndRoundViewsLoadImageAndBlurredBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built in code with no attribute set and is not attached to a window.
        PosterCornerBlurView poster = new PosterCornerBlurView(activity, null);
        poster.load(IMG, null);
        // Loading is asynchronous, so the test waits up to 10000 ms for both image views to get
        // drawables.
        assertTrue(Launch.waitFor(() -> poster.getIv().getDrawable() != null && poster.getBgImage().getDrawable() != null, 10000));

        RoundAngleImageView round = new RoundAngleImageView(activity, null);
        // The view is attached at 100 by 100 before blurring.
        activity.setContentView(round, new ViewGroup.LayoutParams(100, 100));
        RoundAngleKt.INSTANCE.blur(round, IMG, 12);
        // The radius is read straight after blur returns; the drawable and background are waited
        // for below.
        assertEquals(12, round.getRadius());
        assertTrue(Launch.waitFor(() -> round.getDrawable() != null && round.getBackground() != null, 10000));
    }
}
