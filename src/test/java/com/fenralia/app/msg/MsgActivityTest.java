/*
 * Robolectric test of the message centre screen. It builds MsgActivity and drains the main looper,
 * then walks the tab indicator's view tree to check the first tab's title, colour and line width.
 * It clicks that tab and checks the pager page, and finally reaches the first hosted fragment to
 * check its list and refresh state.
 */
package com.fenralia.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.newsmodule.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    /** 消息中心：Tab 栏（选中蓝色、固定宽度的指示线，点击切页），评论/赞页刷新后列表为空 */
    @Test
    public void tabBarAndCommentLikeTab() {
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        // Runs work queued on the main looper during setup, so views created by posted tasks are
        // in place before the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        // The navigator is taken as the indicator container's first child; the cast fails the test
        // if that layout differs.
        CommonNavigator navigator = (CommonNavigator) ((ViewGroup) activity.findViewById(R.id.magic_indicator)).getChildAt(0);
        ViewGroup titles = navigator.getTitleContainer();
        ColorTransitionPagerTitleView title = (ColorTransitionPagerTitleView) titles.getChildAt(0);
        assertEquals("评论/赞", title.getText().toString());
        int blue = ContextCompat.getColor(activity, R.color.style_blue);
        assertEquals(blue, title.getCurrentTextColor());
        // The line indicator is reached through the title container's parent at child index 1,
        // beside the titles.
        LinePagerIndicator line = (LinePagerIndicator) ((ViewGroup) titles.getParent()).getChildAt(1);
        // Compares the line's pixel width with the dimen12 resource, allowing 0.5 px for float
        // rounding; a 12 px offset passes for widths from 11.5 to 12.5.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.dimen12), line.getLineRect().width(), 0.5f);

        title.performClick();
        // Clicking the already selected first tab must leave the pager on page 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // The first entry in the fragment manager's list is cast to the comment/like page; any
        // other order fails the cast.
        CommentLikeMsgFragment fragment = (CommentLikeMsgFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof CommentLikeMsgListAdapter);
        // Both hold at the same moment: the adapter has no rows while the refresh layout still
        // reports refreshing.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(((SmartRefreshLayout) fragment.getView().findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
