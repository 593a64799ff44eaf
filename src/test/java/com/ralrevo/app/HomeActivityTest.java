package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchReachesGuide() {
        HomeActivity activity = Launch.launch().get();
        Launch.agreeAndGrant(activity);
        Intent next = Launch.nextStarted(20000);
        assertNotNull(next);
        System.out.println(server.requests);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
