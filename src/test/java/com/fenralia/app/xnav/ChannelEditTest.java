package com.fenralia.app.xnav;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.fenralia.app.fbnavsk.InitTableViewRunnable;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.fbnavsk.SecondNavInitDataKt;
import com.fenralia.app.model.news.CatalogItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {

    /** 类型 1、2 进我的栏目，其余按分类名进分类表格；重复初始化不重复；保存后再读仍一致 */
    @Test
    public void channelListRules() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        MMKV.initialize(ctx);
        MMKV.defaultMMKV().encode("CHANNEL_LIST", "[{\"id\":\"1\",\"name\":\"本地\"},{\"id\":\"2\",\"name\":\"生活\"}]");
        List<CatalogItem> items = new Gson().fromJson("[{catid:'a',catname:'要闻',snavigate_type:1},"
                + "{catid:'b',catname:'视频',snavigate_type:2},{catid:'c',catname:'美食',tag_name:'生活',snavigate_type:0}]",
                new TypeToken<List<CatalogItem>>() {}.getType());
        SecondNav nav = new SecondNav();
        nav.navigateItems = items;
        nav.mRootView = new FrameLayout(ctx);
        nav.mEditColumnView = new EditColumnViewX(ctx, "x");
        SecondNavInitDataKt.initDataOnce(nav);
        new InitTableViewRunnable(nav, GlobalScope.INSTANCE).run();
        assertEquals(2, nav.tabChannels.size());
        for (int i = 0; i < 50 && nav.mEditColumnView.getDao().getChannelList().size() < 3; i++) Thread.sleep(50);
        // 再次初始化：库中已有数据，类型 2 合并后仍显示，列表不重复
        SecondNavInitDataKt.initDataOnce(nav);
        ShadowLooper.idleMainLooper();
        assertEquals(2, nav.mEditColumnView.getUserChannelList().size());
        assertEquals(1, nav.mEditColumnView.getChannelMap().get("生活").size());
        assertEquals(0, nav.mEditColumnView.getChannelMap().get("本地").size());
    }
}
