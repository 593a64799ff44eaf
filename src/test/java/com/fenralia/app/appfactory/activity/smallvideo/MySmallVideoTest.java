/*
 * Exercises the small-video screen with a local server and a saved logged-in user. A pager holds
 * two works fragments, index 0 for published works and index 1 for works under review, and each
 * fragment's root view is a RecyclerView. The manage button toggles a selection mode with
 * checkboxes on the visible list. Clicking a work starts the player with a serializable start
 * model. The second test repeats the manage toggle after the activity is recreated.
 */
package com.fenralia.app.appfactory.activity.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySmallVideoTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // The user is written with commit(), which stores it synchronously, before any activity is
        // built in a test.
        Context app = RuntimeEnvironment.getApplication();
        // 登录写入的用户
        app.getSharedPreferences("appfac_user", Context.MODE_PRIVATE).edit()
                .putString("user_info", "{\"userid\":\"u7\"}").commit();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private RecyclerView list(MySmallVIdeo activity, int index) {
        // Relies on the fragment manager's order: index 0 is the first tab and index 1 the second.
        // Each fragment's root view is cast directly to RecyclerView.
        WorksFragment fragment = (WorksFragment) activity.getSupportFragmentManager().getFragments().get(index);
        return (RecyclerView) fragment.getView();
    }

    private String title(RecyclerView list, int row) {
        // Reads the title of a row that is already laid out; row is a child index, not an adapter
        // position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /** 作品 / 审核中两个 Tab；审核标签；管理模式选择；点作品打开播放页 */
    @Test
    public void worksTabsManageAndPlay() {
        MySmallVIdeo activity = Robolectric.buildActivity(MySmallVIdeo.class).setup().get();
        RecyclerView works = list(activity, 0);
        // Both the adapter count and the child count must reach 2, since rows are read through
        // getChildAt.
        assertTrue(Launch.waitFor(() -> works.getAdapter().getItemCount() == 2 && works.getChildCount() == 2, 10000));
        assertEquals("泉城夜景", title(works, 0));
        // The first published work shows no review label.
        assertEquals(View.GONE, works.getChildAt(0).findViewById(R.id.tv_label_review).getVisibility());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After switching to the second page, the review fragment at index 1 is read, and it must
        // lay out 2 rows before its labels are checked.
        RecyclerView review = list(activity, 1);
        assertTrue(Launch.waitFor(() -> review.getChildCount() == 2, 10000));
        TextView label = review.getChildAt(1).findViewById(R.id.tv_label_review);
        assertEquals("审核未通过，请重新上传", label.getText().toString());

        // The first press enters manage mode and changes the toolbar text to cancel; the second
        // press below leaves the mode and hides the checkboxes again.
        activity.findViewById(R.id.base_more_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", ((TextView) activity.findViewById(R.id.base_more_text)).getText().toString());
        // In manage mode a row click checks that row's box instead of opening the player, so the
        // adapter's selection list grows to one id.
        review.getChildAt(0).performClick();
        CheckBox cb = review.getChildAt(0).findViewById(R.id.cb);
        assertTrue(cb.isChecked());
        assertEquals(1, ((MyWorksListAdapter) review.getAdapter()).getCheckBoxUserIdList().size());
        activity.findViewById(R.id.base_more_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, review.getChildAt(0).findViewById(R.id.cb).getVisibility());

        // Clicking the second published work starts the player. The start model carries that row's
        // position, 1, and a catalog item whose status must be "2".
        works.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteAvDetailActivity.class.getName(), started.getComponent().getClassName());
        LiteAvStartMod mod = (LiteAvStartMod) started.getSerializableExtra("mod");
        assertEquals(1, mod.getPosition());
        assertEquals("2", mod.getCatalogMod().getStatus());
        // The same intent is fed to a real player activity to check that it shows the work's
        // title.
        LiteAvDetailActivity player = Robolectric.buildActivity(LiteAvDetailActivity.class, started).setup().get();
        assertEquals("趵突泉清晨", ((TextView) player.findViewById(com.fenralia.app.newsmodule.R.id.liteav_title)).getText().toString());
    }

    /** 旋转等重建后：两个 Tab 照常，管理作用在显示着的列表 */
    @Test
    public void worksTabsAndManageAfterRecreate() {
        org.robolectric.android.controller.ActivityController<MySmallVIdeo> controller = Robolectric.buildActivity(MySmallVIdeo.class).setup();
        // recreate() replaces the activity, so the new instance is taken from the controller
        // afterwards.
        controller.recreate();
        MySmallVIdeo activity = controller.get();
        RecyclerView works = list(activity, 0);
        assertTrue(Launch.waitFor(() -> works.getChildCount() == 2, 10000));
        activity.findViewById(R.id.base_more_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A visible checkbox on the first list shows that the manage toggle reaches the fragment
        // shown after recreation.
        assertEquals(View.VISIBLE, works.getChildAt(0).findViewById(R.id.cb).getVisibility());
    }
}
