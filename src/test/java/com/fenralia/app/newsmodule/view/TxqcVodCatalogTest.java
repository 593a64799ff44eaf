/*
 * Robolectric test of the VOD catalog child adapter on its own. Gson parses two ArticleItems from
 * lenient JSON, and they are bound in a RecyclerView with a linear layout manager. The test reads
 * the second row's title and summary views, then checks that a tap on the first row hands its item
 * to the click listener.
 */
package com.fenralia.app.newsmodule.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TxqcVodCatalogTest {

    /** 点播栏目行（手写的绑定类）：标题、简介；点行交回位置与文章 */
    @Test
    public void rowsShowTitleAndSummaryAndReportClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TxqcVideoVodCatalogChildAdapter adapter = new TxqcVideoVodCatalogChildAdapter(activity);
        Gson gson = new Gson();
        // Gson.fromJson on a String reads leniently, so the unquoted keys and single-quoted values
        // parse.
        adapter.setData(Arrays.asList(gson.fromJson("{id:1,title:'晚间新闻',summary:'每日要闻'}", ArticleItem.class),
                gson.fromJson("{id:2,title:'城市记录',summary:'纪录片'}", ArticleItem.class)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A fixed measure and layout create the view holders that findViewHolderForAdapterPosition
        // returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("城市记录", ((TextView) row.findViewById(R.id.programName)).getText().toString());
        assertEquals("纪录片", ((TextView) row.findViewById(R.id.des)).getText().toString());
        long[] clicked = {-1};
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE. It
        // records the id of the tapped item.
        adapter.setItemClickListener((position, item, view) -> {
            clicked[0] = item.getId();
            return kotlin.Unit.INSTANCE;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 holds the item with id 1.
        assertEquals(1, clicked[0]);
    }
}
