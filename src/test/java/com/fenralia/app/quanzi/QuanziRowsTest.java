/*
 * Robolectric tests that bind several circle-module adapters to a real RecyclerView and check what
 * their rows show. Each test builds its data from beans or from TieZiBean JSON parsed with Gson.
 * It hands the adapter to show(), which hosts the list in an activity and forces one measure and
 * layout pass so view holders exist. Rows are then read by adapter position through row(). The
 * feed test rebinds rows after setNewData, so it repeats the measure and layout pass itself.
 */
package com.fenralia.app.quanzi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.quanzi.adapter.FaBuTieZiAllAdapter;
import com.fenralia.app.quanzi.adapter.HuaTiDongtaiAdapter;
import com.fenralia.app.quanzi.adapter.MyZuoContentItemProvider;
import com.fenralia.app.quanzi.adapter.MyZuoGroupItemProvider;
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapter;
import com.fenralia.app.quanzi.adapter.UserHomeHuiFuAdapter;
import com.fenralia.app.quanzi.model.FaBuTieZiBean;
import com.fenralia.app.quanzi.model.FaBuTieZiImageAddBean;
import com.fenralia.app.quanzi.model.FaBuTieZiImageBean;
import com.fenralia.app.quanzi.model.FaBuTieZiVideoAddBean;
import com.fenralia.app.quanzi.model.FaBuTieZiVideoBean;
import com.fenralia.app.quanzi.model.TieZiBean;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuanziRowsTest {

    /**
     * Lays the list out at exactly 1080 by 4000 pixels inside a set-up Activity with a vertical
     * LinearLayoutManager. Without the explicit measure and layout no holders would be bound, and
     * row() could only look up positions that fall inside this area.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for such a row fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FaBuTieZiBean media(FaBuTieZiBean bean, String path) {
        // Returns the same bean it was given, so media() can be used inline in list literals. The
        // caller casts the result back to the concrete subtype.
        bean.setLocalMedia(new LocalMedia(path));
        return bean;
    }

    /** 发布九宫格：四种格子，封面标签，删除点击带位置 */
    @Test
    public void publishGridShowsTileStylesCoverLabelAndReportsDelete() {
        FaBuTieZiImageBean cover = (FaBuTieZiImageBean) media(new FaBuTieZiImageBean(), "/sdcard/a.png");
        // Only this first image asks for the cover label; the second image keeps the default.
        cover.showFengmianLabel = true;
        // Five tiles: the cover image, a second image, the image add tile, a video and the video
        // add tile.
        List<FaBuTieZiBean> data = new ArrayList<>(Arrays.asList(cover, media(new FaBuTieZiImageBean(), "/sdcard/b.png"),
                new FaBuTieZiImageAddBean(), media(new FaBuTieZiVideoBean(), "/sdcard/v.mp4"), new FaBuTieZiVideoAddBean()));
        FaBuTieZiAllAdapter adapter = new FaBuTieZiAllAdapter(data);
        // A one-element array lets the lambda record the clicked position. It stays -1 if no
        // delete click reaches the listener.
        int[] deleted = {-1};
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (v.getId() == R.id.iv_delete) deleted[0] = position;
        });
        RecyclerView list = show(adapter);

        // Each bean class maps to its own view type: both image beans give 2, the image add tile
        // 1, the video 4 and the video add tile 3.
        assertEquals(Arrays.asList(2, 2, 1, 4, 3), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_fengmian_label).getVisibility());
        // The unlabelled image hides the label with INVISIBLE rather than GONE, so the label still
        // takes up its space in the tile.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.iv_fengmian_label).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.tv_update_fengmian_image).getVisibility());
        // The delete click goes through the child-click listener, and the adapter position
        // reported must be that of the clicked row (1).
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, deleted[0]);
    }

    /** 我的作品：年份分组行，日期，审核状态与公开/私密图标 */
    @Test
    public void myWorksRowsShowYearDateAndReviewBadges() {
        Gson gson = new Gson();
        List<TieZiBean> data = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"addDate\":\"2024-05-03 07:10:00\"}", TieZiBean.class),
                gson.fromJson("{\"addDate\":\"2024-05-03 07:10:00\",\"content\":\"早点摊\",\"status\":1,\"isPublic\":1}", TieZiBean.class),
                gson.fromJson("{\"addDate\":\"2024-04-20 07:10:00\",\"title\":\"山里\",\"status\":3}", TieZiBean.class),
                gson.fromJson("{\"addDate\":\"bad\",\"title\":\"x\",\"status\":5}", TieZiBean.class)));
        // The instance initializer calls finishInitialize(), which runs registerItemProvider. It
        // runs inside construction, before show() attaches the adapter, so both providers exist
        // when rows bind.
        MultipleItemRvAdapter<TieZiBean, BaseViewHolder> adapter = new MultipleItemRvAdapter<TieZiBean, BaseViewHolder>(data) {
            { finishInitialize(); }

            @Override
            protected int getViewType(TieZiBean t) {
                // The first item carries no status and row 0 is checked as the year group row, so
                // status 0 gives type 1 (group) and any other status gives 0 (content).
                return t.getStatus() == 0 ? 1 : 0;
            }

            @Override
            public void registerItemProvider() {
                mProviderDelegate.registerProvider(new MyZuoContentItemProvider());
                mProviderDelegate.registerProvider(new MyZuoGroupItemProvider());
            }
        };
        RecyclerView list = show(adapter);

        assertEquals("2024年", ((TextView) row(list, 0).findViewById(R.id.tv_group_name)).getText().toString());
        View pub = row(list, 1);
        // For 2024-05-03 the date cell shows the day 03 next to the month 5月, which gives 035月.
        assertEquals("035月", ((TextView) pub.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("早点摊", ((TextView) pub.findViewById(R.id.tv_title)).getText().toString());
        // Status 1 together with isPublic 1 shows the public icon and hides the review badge.
        assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_public).getVisibility());
        assertEquals(View.GONE, pub.findViewById(R.id.iv_status).getVisibility());
        View waiting = row(list, 2);
        // Status 3 with no isPublic reverses both icons.
        assertEquals(View.GONE, waiting.findViewById(R.id.iv_public).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.iv_status).getVisibility());
        // An unparseable addDate leaves only the 月 suffix and does not stop the row from binding;
        // status 5 still shows the badge.
        assertEquals("月", ((TextView) row(list, 3).findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, ((ImageView) row(list, 3).findViewById(R.id.iv_status)).getVisibility());
    }

    /** 回复行：占位文字按行号 */
    @Test
    public void repliesRowsShowPlaceholderTextPerRow() {
        UserHomeHuiFuAdapter adapter = new UserHomeHuiFuAdapter();
        // Both items are empty ArticleItem objects, so any text in the row comes from its position
        // alone.
        adapter.setNewData(new ArrayList<>(Arrays.asList(new ArticleItem(), new ArticleItem())));
        RecyclerView list = show(adapter);
        // Row 1 reads 鱼鱼1 and 1秒前, the position appended to fixed text.
        assertEquals("鱼鱼1", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1秒前", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
    }

    /** 动态卡片：复用的行换成没有作者信息的帖时，不留上一帖的作者名 */
    @Test
    public void feedRowsDropPreviousAuthorNameForPostWithoutAuthor() {
        Gson gson = new Gson();
        // The author name sits in the nested selfMediaInfoMeta object; the second post has no such
        // object.
        TieZiBean withAuthor = gson.fromJson("{\"id\":1,\"content\":\"老街\",\"selfMediaInfoMeta\":{\"userId\":\"2001\",\"userNickName\":\"湖边看景\"}}", TieZiBean.class);
        TieZiBean noAuthor = gson.fromJson("{\"id\":2,\"content\":\"早点摊\"}", TieZiBean.class);
        // Both feed adapters go through the same check in the loop below.
        List<BaseQuickAdapter<TieZiBean, BaseViewHolder>> adapters = Arrays.asList(
                new QuanZiDongTaiAdapter(new ArrayList<>(Arrays.asList(withAuthor))),
                new HuaTiDongtaiAdapter(new ArrayList<>(Arrays.asList(withAuthor))));
        for (BaseQuickAdapter<TieZiBean, BaseViewHolder> adapter : adapters) {
            RecyclerView list = show(adapter);
            assertEquals("湖边看景", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
            // setNewData swaps in the author-less post. The measure and layout pass that follows
            // makes the list rebind position 0 before it is read.
            adapter.setNewData(new ArrayList<>(Arrays.asList(noAuthor)));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // The name must be empty after the rebind, not the 湖边看景 left from the previous post.
            assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        }
    }
}
