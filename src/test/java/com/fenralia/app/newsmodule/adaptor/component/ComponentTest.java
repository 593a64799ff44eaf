/*
 * Tests the component rows in the header of the local tab list. openComponents builds a fresh
 * MainActivity and waits until all 11 rows exist, and row, text and openedArticle then read and
 * click individual holders. Beyond how each row shows its data, the tests rebind holders to
 * edge-case JSON and post EventBus and LiveEventBus events. They also open follow-up activities
 * from the Intents that clicks start. The static isTodayFirst and GlobalSwitch flags are shared
 * with the app, so every test that changes one restores it.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.activity.NewsListActivity;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.BaseComponentAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torvarex.project.qinghai.data.Cpt23SwitchData;
import com.torvarex.project.shanshipin.activity.PopActivity;
import com.torvarex.project.shanshipin.listadpter.LiveSwitchChannelKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;
import com.torvarex.project.shanshipin.listadpter.Component29Holder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    private AppServer server;
    /**
     * This field is overwritten on each openComponents call, so a test that opens the tab twice
     * only keeps the second activity.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        Launch.loadConfig(server);
        // 先前的测试从启动页进过首页时，“今日首次打开”仍为真
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = false;
    }

    @After
    public void tearDown() {
        Launch.stop(server);
        // The flag is reset again here because onceADayStripShowsOnlyOnTheDaysFirstOpenAndScrolls
        // sets it to true, and static state would otherwise leak into the next test.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = false;
    }

    /**
     * This is an unchecked cast to the type the caller assigns to, so a wrong holder type fails at
     * that assignment. The result is null if the position has not been laid out.
     */
    private static <T> T row(RecyclerView list, int position) {
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点击后打开的文章 */
    private static String openedArticle(View view) {
        // The click must start NewsDetailActivity within 3000 ms. The title is read from the
        // ArticleItem passed as the "article" extra.
        view.performClick();
        Intent intent = Launch.nextStarted(3000);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((ArticleItem) intent.getParcelableExtra("article")).getTitle();
    }

    /**
     * Only visible children count, in child order, and each name is followed by a comma; three
     * cards give "A,B,C," and none give "". The name comes from the first child of each card's
     * textSwitcher flipper.
     */
    private static String cardNames(RecyclerView cards) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE) {
                names.append(((TextView) ((ViewFlipper) card.findViewById(R.id.textSwitcher)).getChildAt(0)).getText()).append(',');
            }
        }
        return names.toString();
    }

    /** 打开“本地”页，等列表头部的组件行出来 */
    private RecyclerView openComponents() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.openTab(home, "本地");
        RecyclerView[] found = new RecyclerView[1];
        // Waiting for both an item count and a child count of 11 means every row has a laid-out
        // holder, so row can fetch positions 0 to 10 without getting null.
        assertTrue(Launch.waitFor(() -> {
            ListView list = home.findViewById(R.id.mCatalogContentItemListView);
            ComponentContainer container = find(list);
            found[0] = container == null ? null : container.componentList;
            return found[0] != null && found[0].getAdapter().getItemCount() == 11 && found[0].getChildCount() == 11;
        }, 10000));
        return found[0];
    }

    /**
     * This is a depth-first search in child order that returns the first ComponentContainer found,
     * or null when the tree has none.
     */
    private static ComponentContainer find(View view) {
        if (view instanceof ComponentContainer) {
            return (ComponentContainer) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ComponentContainer c = find(((android.view.ViewGroup) view).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void localTabShowsOneRowPerComponentType() {
        RecyclerView list = openComponents();
        // The index in this array is the adapter position. Position 8 must fall back to the empty
        // holder.
        Class<?>[] expected = {Component39Holder.class, Component23Holder.class, Component34Holder.class, Component36Holder.class,
                Component19Holder.class, Component16Holder.class, Component17Holder.class, Component27Holder.class,
                BaseComponentAdapter.EmptyViewHolder.class, Component29Holder.class, Component80Holder.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.findViewHolderForAdapterPosition(i).getClass());
        }
    }

    @Test
    public void authorStripFollowsOpensAuthorsAndReloadsOnLogin() throws Exception {
        RecyclerView list = openComponents();
        Component16Holder strip = row(list, 5);
        // The three author cards must appear in server order before the test clicks any of them.
        assertTrue(Launch.waitFor(() -> cardNames(strip.attentionList).equals("城市观察,文旅之声,老街记忆,"), 5000));
        assertEquals("更多作者", text(strip.itemView, R.id.moreText));
        // 卡片进入作者页，“更多”进入推荐作者页
        strip.attentionList.getChildAt(1).performClick();
        Intent author = Launch.nextStarted(3000);
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        // The second card opens the author page with the id "a2".
        assertEquals("a2", author.getStringExtra("author_id"));
        strip.itemView.findViewById(R.id.moreText).performClick();
        Intent moreIntent = Launch.nextStarted(3000);
        assertEquals(XSubscribeMoreActivity.class.getName(), moreIntent.getComponent().getClassName());
        XSubscribeMoreActivity more = Robolectric.buildActivity(XSubscribeMoreActivity.class, moreIntent).setup().get();
        RecyclerView authors = more.findViewById(R.id.subscribeMoreList);
        // The recommended-authors page loads its own list, which must reach 5 entries.
        assertTrue(Launch.waitFor(() -> authors.getAdapter().getItemCount() == 5, 5000));
        assertEquals("推荐关注", text(more.getWindow().getDecorView(), R.id.subscribeMoreTitle));
        // 登录后关注：卡片显示已关注；登录事件重新取推荐，已关注的作者不再推荐
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u9\",\"spider_userid\":\"u9\"}"), RuntimeEnvironment.getApplication());
        TextView follow = strip.attentionList.getChildAt(0).findViewById(R.id.attention);
        follow.performClick();
        assertTrue(Launch.waitFor(() -> "已关注".contentEquals(follow.getText()), 5000));
        // After the follow, posting LoginEvent reloads the strip. The followed first author drops
        // out, and the fourth author moves into view.
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(Launch.waitFor(() -> cardNames(strip.attentionList).equals("文旅之声,老街记忆,江边跑团,"), 5000));
    }

    @Test
    public void onceADayStripShowsOnlyOnTheDaysFirstOpenAndScrolls() {
        RecyclerView hidden = openComponents();
        Component17Holder strip = row(hidden, 6);
        // setUp leaves isTodayFirst false, so the strip is hidden and its adapter loads nothing.
        assertEquals(View.GONE, strip.itemView.getVisibility());
        assertEquals(0, strip.subscribeStyleAdapter.getItemCount());

        // The flag must be set before the second openComponents call, because the row is checked
        // in the new activity.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = true;
        Component17Holder shown = row(openComponents(), 6);
        assertEquals(View.VISIBLE, shown.itemView.getVisibility());
        assertEquals("今日推荐作者", text(shown.itemView, R.id.titleNameText));
        // 4 位作者加一张留白卡片
        assertTrue(Launch.waitFor(() -> shown.subscribeStyleAdapter.getItemCount() == 5, 5000));
        assertEquals("江边跑团", shown.subscribeStyleAdapter.getItem(3).getUserNickName());
        // Position 4 is the blank card: it has no user id.
        assertEquals(null, shown.subscribeStyleAdapter.getItem(4).getUserId());
        assertTrue(cardNames(shown.attentionList).startsWith("城市观察,文旅之声,"));
        // 翻动中的卡片换成留白卡片后不再翻动（翻动空的 ViewFlipper 会除以零）
        CptSwitchItemHolder card = shown.subscribeStyleAdapter.createViewHolder(shown.attentionList, 0);
        shown.subscribeStyleAdapter.onBindViewHolder(card, 0);
        shown.subscribeStyleAdapter.onBindViewHolder(card, 4);
        assertFalse(card.getTextSwitcher().isFlipping());
        // 等待期间已在滚动，可能已到头：回到开头再量
        shown.attentionList.scrollBy(-100000, 0);
        // The offset is measured from the start. Idling the main looper for 500 ms must move it
        // forward, which shows the strip scrolls by itself.
        int before = shown.attentionList.computeHorizontalScrollOffset();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(shown.attentionList.computeHorizontalScrollOffset() > before);
    }

    @Test
    public void eventCardShowsDatesAndRunningLabel() {
        Component19Holder card = row(openComponents(), 4);
        assertEquals("荷花节海报", text(card.itemView, R.id.newsTitle));
        assertEquals("2026.06.01 09:00", text(card.itemView, R.id.newsVisitTime));
        assertEquals("进行中", text(card.itemView, R.id.status));
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.status).getVisibility());
        assertEquals("活动", text(card.itemView, R.id.titleNameText));
        // This row has no "more" link, so moreText stays GONE.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.moreText).getVisibility());
    }

    @Test
    public void eventCardReboundToAnotherEventShowsNothingOfTheRunningOne() throws Exception {
        Component19Holder card = row(openComponents(), 4);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.status).getVisibility());
        // 日期读不出：不显示“进行中”
        card.setViewHolderData(ComponentItem.parse(new JSONObject("{\"widget\":999919,\"title\":\"活动\",\"title_type\":1,"
                + "\"element\":[{\"title\":\"灯会\",\"publishdate\":\"待定\",\"DownlineDate\":\"待定\"}]}")));
        assertEquals("灯会", text(card.itemView, R.id.newsTitle));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.status).getVisibility());
        // 没有元素：图、时间与标签都不留
        card.setViewHolderData(ComponentItem.parse(new JSONObject(server.data.getAsJsonArray("components").get(4).toString())));
        card.setViewHolderData(ComponentItem.parse(new JSONObject("{\"widget\":999919,\"title\":\"活动\",\"title_type\":1,\"element\":[]}")));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.newsVisitTime).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void tickerFlipsHeadlinesAndOpensTheTappedOne() {
        Component23Holder ticker = row(openComponents(), 1);
        assertEquals("头条", ticker.getCptl().getText().toString());
        // The ticker holds one flipper child per headline, here 3, and must already be flipping
        // when the row appears.
        assertEquals(3, ticker.getXfp().getChildCount());
        assertTrue(ticker.getXfp().isFlipping());
        assertEquals("公交线路调整通知", ((TextView) ticker.getXfp().getChildAt(1)).getText().toString());
        assertEquals("公交线路调整通知", openedArticle(ticker.getXfp().getChildAt(1)));
    }

    @Test
    public void bannerTurnsEveryFiveSecondsAndOpensItsArticle() {
        Component34Holder banner = row(openComponents(), 2);
        assertEquals("焦点图", banner.getTitleText().getText().toString());
        // The banner's first child is read as the RecyclerView that holds its pages, and there are
        // 3 of them.
        RecyclerView pages = (RecyclerView) banner.getBanner().getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        View first = pages.getChildAt(0);
        assertEquals("老城区夜景图集", text(first, R.id.newsTitile));
        assertEquals("本地新闻", text(first, R.id.newsReferNameLabel));
        assertEquals(0, banner.getBanner().getCurrentItem());
        // Idling 5 s must move the banner from page 0 to page 1. first still refers to the first
        // page's view, so clicking it opens that article.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, banner.getBanner().getCurrentItem());
        assertEquals("老城区夜景图集", openedArticle(first));
    }

    @Test
    public void topArticlesCarryTheLabelAndNoticeScrollsItsText() {
        RecyclerView list = openComponents();
        Component36Holder top = row(list, 3);
        // Two pinned articles must be laid out, each carrying the "置顶" label.
        assertEquals(2, top.getRecyclerView().getChildCount());
        View first = top.getRecyclerView().getChildAt(0);
        assertEquals("置顶", text(first, R.id.tv_label));
        assertEquals("城市记忆专辑", text(first, R.id.tv_title));
        assertEquals("城市记忆专辑", openedArticle(first));

        Component39Holder notice = row(list, 0);
        assertEquals("公告", text(notice.itemView, R.id.titleText));
        // The notice row has no "more" link, so headerMore stays GONE.
        assertEquals(View.GONE, notice.itemView.findViewById(R.id.headerMore).getVisibility());
        TextView content = notice.itemView.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("本周六上午九点"));
        // After 600 ms the content view must be selected; an Android TextView runs its marquee
        // only while selected or focused.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(content.isSelected());
    }

    @Test
    public void topArticlesReboundToABrokenComponentDropTheEarlierArticles() throws Exception {
        Component36Holder top = row(openComponents(), 3);
        assertEquals(2, top.getRecyclerView().getChildCount());
        // 没有 other_field：不再显示上一组件的置顶文章
        top.setViewHolderData(ComponentItem.parse(new JSONObject("{\"widget\":999936,\"title\":\"置顶\",\"element\":[{\"title\":\"a\"}]}")));
        ShadowLooper.idleMainLooper();
        // The test accepts either no adapter at all or an empty one, as long as the earlier
        // articles are gone.
        assertTrue(top.getRecyclerView().getAdapter() == null || top.getRecyclerView().getAdapter().getItemCount() == 0);
    }

    @Test
    public void genericShellShowsTitleMoreAndElementsWithShowSwitches() throws Exception {
        RecyclerView list = openComponents();
        // Position 7 is the generic shell.
        View shell = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("城市专辑", text(shell, R.id.titleText));
        assertEquals(View.GONE, shell.findViewById(R.id.headerMore).getVisibility());
        assertEquals("查看全部", text(shell, R.id.footerMore));
        // Element rows sit inside the first child of the container, not in the container itself.
        android.view.ViewGroup elements = (android.view.ViewGroup) ((android.view.ViewGroup) shell.findViewById(R.id.container)).getChildAt(0);
        assertEquals(2, elements.getChildCount());
        assertEquals("直播精华", openedArticle(elements.getChildAt(0)));
        shell.findViewById(R.id.footerMore).performClick();
        Intent more = Launch.nextStarted(3000);
        assertEquals(NewsListActivity.class.getName(), more.getComponent().getClassName());
        // 组件自带开关：值为 1 才显示；没有时用全局开关；未知类型的行为空
        BaseComponentHolder holder = new BaseComponentHolder(shell);
        // In show_switch, a value of 1 turns a switch on, and the 2 for show_source turns it off.
        holder.setComponent(ComponentItem.parse(new JSONObject("{\"title_type\":1,\"show_switch\":{\"show_hit_count\":1,\"show_source\":2},\"element\":[{\"title\":\"a\"}]}")));
        ArticleItem own = holder.getElementList().get(0);
        assertTrue(own.mShowSwitch.allowShowHitCount);
        assertFalse(own.mShowSwitch.allowShowSource);
        // The global switch is set to false only around the parse and restored before any
        // assertion, so a failure cannot leave it false for other tests.
        GlobalSwitch.allowShowSource = false;
        // The element array mixes an object with the number 1, and only the object becomes an
        // element, so the size is 1. This JSON has no show_switch, so the element takes its
        // switches from the global flags. Title type 3 must hide topLayoutRect.
        holder.setComponent(ComponentItem.parse(new JSONObject("{\"title_type\":3,\"element\":[{\"title\":\"a\"},1]}")));
        ArticleItem global = holder.getElementList().get(0);
        GlobalSwitch.allowShowSource = true;
        assertEquals(1, holder.getElementList().size());
        assertTrue(global.mShowSwitch.allowShowComment);
        assertFalse(global.mShowSwitch.allowShowSource);
        assertEquals(View.GONE, shell.findViewById(R.id.topLayoutRect).getVisibility());
        // The empty holder at position 8 must take no height.
        assertEquals(0, list.findViewHolderForAdapterPosition(8).itemView.getHeight());
    }

    @Test
    public void liveComponentSwitchesChannelsAndPlaysAProgrammeFromTheList() {
        Component29Holder live = row(openComponents(), 9);
        assertEquals(3, live.getChannelRecyclerView().getChildCount());
        assertTrue(live.getChannelRecyclerView().getChildAt(0).isSelected());
        // The first video URL must end with channel 301's live stream path.
        assertEquals("http://localhost:18080/live/301.m3u8", live.getLiveAdapter().getVideoUrlList().get(0));
        live.getChannelRecyclerView().getChildAt(2).performClick();
        // selectPos changes as soon as the click happens, but the selected state of the view is
        // only waited for afterwards.
        assertEquals(2, live.getSelectPos());
        assertTrue(Launch.waitFor(() -> live.getChannelRecyclerView().getChildAt(2).isSelected(), 2000));
        assertFalse(live.getChannelRecyclerView().getChildAt(0).isSelected());
        // 节目单：点可回看的节目，由打开它的组件播放回看地址
        live.getChannelRecyclerView().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, live.getProgramListTv().getVisibility());
        live.getProgramListTv().performClick();
        Intent intent = Launch.nextStarted(3000);
        assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
        // The pop-up is opened for the channel at position 0, which was re-selected just before,
        // so its vid is "301".
        assertEquals("301", intent.getStringExtra("vid"));
        PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
        android.view.ViewGroup programs = pop.findViewById(R.id.pop_programs);
        assertTrue(Launch.waitFor(() -> programs.getChildCount() > 0, 5000));
        // 昨天的节目都已结束（与运行时刻无关）
        ((android.view.ViewGroup) pop.findViewById(R.id.pop_dates)).getChildAt(0).performClick();
        // This is a one-slot array so the lambda can keep the matched program. A match needs both
        // the program name and the replay marker in its text.
        TextView[] replay = new TextView[1];
        assertTrue(Launch.waitFor(() -> {
            for (int i = 0; i < programs.getChildCount(); i++) {
                TextView p = (TextView) programs.getChildAt(i);
                if (p.getText().toString().contains("早间新闻") && p.getText().toString().contains("回看")) {
                    replay[0] = p;
                }
            }
            return replay[0] != null;
        }, 5000));
        replay[0].performClick();
        // Choosing a replay must finish the pop-up and rewrite the first URL of the live component
        // with a start= query.
        assertTrue(pop.isFinishing());
        assertTrue(live.getLiveAdapter().getVideoUrlList().get(0).startsWith("http://localhost:18080/live/301.m3u8?start="));
    }

    @Test
    public void secondAdapterMapsLiveSwitchWidgetAndUnknownTypes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        BaseComponentAdapter<ComponentItem> adapter = new BaseComponentAdapter<>(activity);
        list.setAdapter(adapter);
        // deepCopy keeps the edits to widget and element off the components array in server.data.
        JsonObject live = server.data.getAsJsonArray("components").get(9).getAsJsonObject().deepCopy();
        live.addProperty("widget", 999933);
        JsonArray channels = new JsonArray();
        // This builds two channels, 301 and 302, whose catalog ids are "10" plus the id, so
        // "10301" and "10302".
        for (int id = 301; id <= 302; id++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", id);
            channel.addProperty("title", "频道" + id);
            channel.addProperty("get_list_catalog_id", "10" + id);
            channels.add(channel);
        }
        live.add("element", channels);
        adapter.setDate(java.util.Arrays.asList(ComponentItem.parse(new JSONObject(live.toString())),
                ComponentItem.parse(new JSONObject("{\"widget\":999914}"))));
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        // The list is only laid out once it is attached to the content view and the main looper
        // runs.
        ShadowLooper.idleMainLooper();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof Component29Holder);
        assertEquals(BaseComponentAdapter.EmptyViewHolder.class, list.findViewHolderForAdapterPosition(1).getClass());
        // 999933 换频道时把所选频道的切换数据发到导航
        Cpt23SwitchData[] sent = new Cpt23SwitchData[1];
        // observeForever needs no lifecycle owner. The slot keeps the last value delivered.
        LiveEventBus.get(LiveSwitchChannelKt.fragmentNavName, Cpt23SwitchData.class).observeForever(d -> sent[0] = d);
        Component29Holder holder = (Component29Holder) list.findViewHolderForAdapterPosition(0);
        assertTrue(Launch.waitFor(() -> holder.getChannelRecyclerView().getChildCount() == 2, 2000));
        holder.getChannelRecyclerView().getChildAt(1).performClick();
        assertTrue(Launch.waitFor(() -> sent[0] != null, 2000));
        // The sent data must match the second channel: its id "302", then "1", then its catalog id
        // "10302".
        assertEquals(new Cpt23SwitchData("302", "1", "10302"), sent[0]);
        // 移出窗口后退出事件总线
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).removeView(list);
        // Detaching the list must take the holder off the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void tvStreamStripKeepsItsRowsOnRebindAndFollowsComponentEvents() throws Exception {
        RecyclerView list = openComponents();
        Component80Holder strip = row(list, 10);
        assertEquals(3, strip.getMRecyclerView().getAdapter().getItemCount());
        View first = strip.getMRecyclerView().getChildAt(0);
        assertEquals("新闻综合频道", text(first, R.id.tv_tvname));
        assertEquals("正在播出：城市晚报", text(first, R.id.tv_name));
        // Passing a payload lets RecyclerView rebind the same holder, so the test checks that the
        // instance is the same and still has 3 channels.
        list.getAdapter().notifyItemChanged(10, "rebind");
        ShadowLooper.idleMainLooper();
        Component80Holder rebound = row(list, 10);
        assertTrue(rebound == strip);
        assertEquals(3, rebound.getMChannels().size());
        rebound.getMRecyclerView().scrollToPosition(2);
        assertTrue(Launch.waitFor(() -> rebound.getMRecyclerView().findViewHolderForAdapterPosition(2) != null, 2000));
        // The third channel's tv_name is INVISIBLE rather than GONE, so it still takes up its
        // space.
        assertEquals(View.INVISIBLE, rebound.getMRecyclerView().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).getVisibility());
        // 组件事件刷新；空元素隐藏
        EventBus.getDefault().post(ComponentItem.parse(new JSONObject("{\"element\":[{\"title\":\"新台\",\"summary\":\"s\"}]}")));
        // This is asserted with no wait, so the post must reach the holder on the posting thread.
        // The single element replaces the 3 rows.
        assertEquals(1, rebound.getMRecyclerView().getAdapter().getItemCount());
        EventBus.getDefault().post(ComponentItem.parse(new JSONObject("{\"element\":[]}")));
        // An event with no elements hides the whole strip layout.
        assertEquals(View.GONE, rebound.getLayout().getVisibility());
    }
}
