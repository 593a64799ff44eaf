/*
 * Robolectric tests of the community screens against the local test server: the comment sheet,
 * location sheet, post detail, user home, image and video publishing, the community tab, the
 * all-topics page and the topic page. setUp starts the server, initialises the API and loads
 * config, and tearDown stops whatever server the field holds. Helpers log in by saving user JSON,
 * open activities with one Parcelable extra, read the feed directly through SpiderCmsApi, find
 * posts by id there, and reach pager fragments through their mFragments field by reflection.
 * Publishing tests check their result as item 0 of latestFeed.
 */
package com.fenralia.app.quanzi;

import static com.ralrevo.app.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 圈子：评论表单、动态详情、用户主页、发布、话题 */
@RunWith(RobolectricTestRunner.class)
public class QuanZiTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        com.fenralia.app.reslib.util.DataInvokeUtil.initLanmeLorApi();
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 在空白页上打开某帖的评论表单 */
    private static DongTaiDetailVideoCommentFragment openCommentSheet(long postId) {
        // Only the post id is set on the ArticleItem, passed under "data". The sheet is shown on a
        // fresh host and not waited for, so callers use waitForView.
        AppCompatActivity activity = ChooseSheetsTest.host();
        DongTaiDetailVideoCommentFragment sheet = new DongTaiDetailVideoCommentFragment();
        ArticleItem post = new ArticleItem();
        post.setId(postId);
        Bundle args = new Bundle();
        args.putParcelable("data", post);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "comment");
        return sheet;
    }

    /** 评论表单：评论请求失败显示网络异常，点状态页重试，评论载入 */
    @Test
    public void commentSheetRetriesAfterNetworkErrorOnTap() throws Exception {
        // The server is stopped before the sheet opens, so the sheet's first comment request
        // fails.
        server.stop();
        DongTaiDetailVideoCommentFragment sheet = openCommentSheet(1001);
        View root = ChooseSheetsTest.waitForView(sheet);
        // Compares with the string resource rather than a literal, so the check follows the app's
        // text.
        String network = getString(R.string.net_not_give_force);
        assertTrue(waitFor(() -> network.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        // The new server replaces the field so that tearDown stops it.
        server = Launch.restartServer();

        root.findViewById(R.id.mLoadingView).performClick();
        RecyclerView list = root.findViewById(R.id.mRecyclerView);
        // After the retry the list must fill and the status view must hide.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0, 10000));
        assertEquals(View.GONE, root.findViewById(R.id.mLoadingView).getVisibility());
    }

    /** 所在位置：加载更多之后下拉刷新，从第一页重建列表，不重复，刷新结束 */
    @Test
    public void locationSheetRefreshAfterLoadMoreStartsFromFirstPage() {
        // Adds 20 copies of the first place to the server's places data, each with its own uid and
        // name. This gives more nearby places than one page holds.
        com.google.gson.JsonArray places = server.data.getAsJsonArray("places");
        for (int i = 1; i <= 20; i++) {
            com.google.gson.JsonObject place = places.get(0).getAsJsonObject().deepCopy();
            place.addProperty("uid", "near" + i);
            place.addProperty("name", "泉城广场" + i);
            places.add(place);
        }
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = null;
        AppCompatActivity activity = ChooseSheetsTest.host();
        ChooseLocationFragment sheet = new ChooseLocationFragment(null);
        sheet.show(activity.getSupportFragmentManager(), "location");
        View root = ChooseSheetsTest.waitForView(sheet);
        RecyclerView all = root.findViewById(R.id.recyclerview_one);
        // 22 rows on the first page, counting the "no location" and "my location" rows the sheet
        // puts ahead of the places.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 22, 10000));
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout_one);
        assertTrue(refresh.autoLoadMore());
        // Load-more brings 3 more rows: 22 + 3 = 25.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 25, 10000));

        // Refresh after load-more must rebuild from page 1, back to 22 rows with no appended
        // duplicates, and refreshing must end.
        assertTrue(refresh.autoRefresh());
        assertTrue(waitFor(() -> !refresh.isRefreshing(), 10000));
        assertEquals(22, all.getAdapter().getItemCount());
    }

    /** 所在位置：点一个地点后半秒内关掉表单，所选地点照样交回，不崩溃 */
    @Test
    public void locationSheetDeliversChoiceWhenClosedRightAfterTap() {
        // Clears any shared location so the sheet's rows do not depend on an earlier test.
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = null;
        AppCompatActivity activity = ChooseSheetsTest.host();
        com.fenralia.app.quanzi.model.LocationInfo[] chosen = {null};
        ChooseLocationFragment sheet = new ChooseLocationFragment(null).setOnSelectItemClickListener(bean -> chosen[0] = bean);
        sheet.show(activity.getSupportFragmentManager(), "location");
        View root = ChooseSheetsTest.waitForView(sheet);
        RecyclerView all = root.findViewById(R.id.recyclerview_one);
        // Waits for the 5 rows and for the holder at position 2, the first real place after the
        // two fixed rows.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 5 && all.findViewHolderForAdapterPosition(2) != null, 10000));
        all.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The close tap comes straight after the item tap. The listener must still get the place,
        // and then the fragment must leave the manager.
        root.findViewById(R.id.iv_close).performClick();
        assertTrue(waitFor(() -> chosen[0] != null, 5000));
        assertEquals("泉城广场", chosen[0].getPoiInfo().name);
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("location") == null, 5000));
    }

    /** 图文详情：已关注作者后详情重载，按钮仍是已关注，再点取消关注；退出登录后显示关注 */
    @Test
    public void postDetailKeepsFollowStateWhenDetailReloads() throws Exception {
        // Logs in as a user other than the one login() saves, with its own spider id and token.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u2\",\"spider_userid\":\"2009\",\"cmsAccessToken\":\"t2\",\"nickname\":\"小红\"}"), RuntimeEnvironment.getApplication());
        // post(1) fetches the post from the server feed, so the page starts from server data.
        DongTaiDetailActivity page = open(DongTaiDetailActivity.class, "tieZiBean", post(1));
        View root = page.getWindow().getDecorView();
        page.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));

        // Counts earlier detail requests so the wait below can tell when a new one has gone out.
        long details = server.requests.stream().filter(r -> r.endsWith("spider/post/detail")).count();
        // getDongTaiDetail reloads the detail from the server. The follow state set above must
        // survive the reload.
        page.getDongTaiDetail();
        assertTrue(waitFor(() -> server.requests.stream().filter(r -> r.endsWith("spider/post/detail")).count() > details, 10000));
        // The condition is never true, so this only waits out the full second. Any late reply has
        // time to land before the check.
        waitFor(() -> false, 1000);
        assertEquals(getString(R.string.yiguanzhu), text(root, R.id.tv_guanzhu));
        // One tap unfollows. The next tap follows again, so logout can be checked from the
        // followed state.
        page.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.guanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));

        page.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));
        // After clearing the saved user, a LoginOut event is posted on the default EventBus. The
        // button must then go back to the follow text.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenralia.app.model.eventbus.event.LoginEvent(com.fenralia.app.model.eventbus.event.LoginEvent.LoginOut));
        assertTrue(waitFor(() -> getString(R.string.guanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));
    }

    /** 图文详情：点赞页请求失败时显示暂无内容 */
    @Test
    public void postDetailLikesTabShowsEmptyNoticeWhenRequestFails() throws Exception {
        com.fenralia.app.quanzi.model.TieZiBean bean = post(1);
        // The post is fetched before the server stops, because post() itself calls the server.
        server.stop();
        DongTaiDetailActivity page = open(DongTaiDetailActivity.class, "tieZiBean", bean);
        // Fragment 1 of the detail page is the likes tab.
        androidx.fragment.app.Fragment likes = (androidx.fragment.app.Fragment) page.getMFragments().get(1);
        assertTrue(waitFor(() -> likes.getView() != null, 5000));
        // With the likes request failing, that tab shows its empty notice.
        assertTrue(waitFor(() -> likes.requireView().findViewById(R.id.tv_tab_empty).getVisibility() == View.VISIBLE, 10000));
        // Restarts the server and keeps it in the field, so tearDown has a running server to stop.
        server = Launch.restartServer();
    }

    /** 视频帖翻页：页上显示视频封面 */
    @Test
    public void videoPostPagerShowsThumbnail() throws Exception {
        DongTaiDetailVideoActivity page = open(DongTaiDetailVideoActivity.class, "tieZiBean", post(3));
        // mCurrentViewHolder is a private field read by reflection. It is null until the pager
        // binds the current page.
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(page, "mCurrentViewHolder") != null, 10000));
        com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter.ViewHolder holder = org.robolectric.util.ReflectionHelpers.getField(page, "mCurrentViewHolder");
        assertTrue(waitFor(() -> holder.getIv_thumb().getVisibility() == View.VISIBLE && holder.getIv_thumb().getDrawable() != null, 10000));
    }

    /**
     * Saves a logged-in user with spider_userid 2001. Later tests use that id as the uid when
     * following directly on the server.
     */
    static void login() throws Exception {
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u1\",\"spider_userid\":\"2001\",\"cmsAccessToken\":\"t1\",\"nickname\":\"小明\"}"), RuntimeEnvironment.getApplication());
    }

    /** 带两张本机图片打开发布页 */
    static FaBuTieZiActivity openPublish() {
        // The two images come from the stubs folder, relative to the working directory.
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> files = new java.util.ArrayList<>();
        files.add(new com.luck.picture.lib.entity.LocalMedia(new java.io.File("stubs/data/img/guide1.png").getAbsolutePath()));
        files.add(new com.luck.picture.lib.entity.LocalMedia(new java.io.File("stubs/data/img/guide2.png").getAbsolutePath()));
        AppCompatActivity host = ChooseSheetsTest.host();
        // Starts publishing through the public startActivity helper, then builds the page from the
        // intent that helper launched. The page therefore gets the same extras the app would pass.
        FaBuTieZiActivity.Companion.startActivity(host, FaBuTieZiActivity.TYPE_IMAGE, files);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(FaBuTieZiActivity.class, intent).setup().get();
    }

    static java.util.List<com.fenralia.app.quanzi.model.TieZiBean> latestFeed() throws Exception {
        // Asks for page 1 with 10 posts and token "t", and runs the call synchronously on the test
        // thread. Only that first page's records are returned.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"pageNumber\":1,\"pageSize\":10}");
        return com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi.getSpiderCmsApi(RuntimeEnvironment.getApplication())
                .getAllTieZiList(body, "t").execute().body().getData().getPageRecords();
    }

    /** 发布：两张图（第一张为封面）、热门话题、文字；上传后提交，新帖在最新动态最前，图片可取回 */
    @Test
    public void publishImagePostShowsFirstInLatestFeed() throws Exception {
        login();
        FaBuTieZiActivity page = openPublish();
        RecyclerView grid = page.findViewById(R.id.recyclerview_image_or_video);
        // 3 = the 2 chosen images plus one more cell in the grid.
        assertEquals(3, grid.getAdapter().getItemCount());
        android.view.ViewGroup chips = page.findViewById(R.id.wraplayout_remen_huati);
        // The hot-topic chips are filled from the server, so the test waits for all three.
        assertTrue(waitFor(() -> chips.getChildCount() == 3, 10000));
        assertEquals("#家乡美食#", ((TextView) chips.getChildAt(0)).getText().toString());
        // 在"更多话题"表单里选话题：页上显示所选话题，对应的热门标签选中
        page.findViewById(R.id.tv_more_huati).performClick();
        // The more-topics sheet is found by its fragment tag once the tap has shown it.
        assertTrue(waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("FaBuTieZiActivityChooseHuaTi") != null, 5000));
        RecyclerView hot = ChooseSheetsTest.waitForView(page.getSupportFragmentManager().findFragmentByTag("FaBuTieZiActivityChooseHuaTi")).findViewById(R.id.recyclerview_one);
        assertTrue(waitFor(() -> hot.findViewHolderForAdapterPosition(1) != null, 10000));
        // Picking row 1 of that sheet sets the page's topic label and selects chip 1, the matching
        // hot topic.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("#城市风光#", ((TextView) page.findViewById(R.id.tv_huati_tag)).getText().toString());
        assertTrue(chips.getChildAt(1).isSelected());
        ((EditText) page.findViewById(R.id.et_input)).setText("泉水边的早晨");
        page.findViewById(R.id.tv_send).performClick();
        // On success the page finishes itself and shows the success toast.
        assertTrue(waitFor(page::isFinishing, 10000));
        assertEquals("发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        com.fenralia.app.quanzi.model.TieZiBean post = latestFeed().get(0);
        assertEquals("泉水边的早晨", post.getContent());
        // The new post is first in the feed, with topic "1" and a logo under the server's /upload/
        // path.
        assertEquals("1", post.getTopicId());
        assertTrue(post.getLogo().contains("/upload/"));
        okhttp3.Response image = com.fenralia.app.reslib.util.DataInvokeUtil.getClient().newCall(new okhttp3.Request.Builder().url(post.getLogo()).build()).execute();
        // The logo is downloaded through the app's OkHttp client and its byte count compared with
        // guide1.png. This shows the first picture was uploaded as the cover.
        assertEquals(new java.io.File("stubs/data/img/guide1.png").length(), image.body().bytes().length);
    }

    /** 视频帖：点视频块选封面，上传视频（servlet/BlUploadServlet）和封面后提交，新帖为视频帖 */
    @Test
    public void publishVideoPostUploadsVideoAndCover() throws Exception {
        login();
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> files = new java.util.ArrayList<>();
        files.add(new com.luck.picture.lib.entity.LocalMedia(new java.io.File("stubs/data/video/clip.mp4").getAbsolutePath()));
        AppCompatActivity host = ChooseSheetsTest.host();
        FaBuTieZiActivity.Companion.startActivity(host, FaBuTieZiActivity.TYPE_VIDEO, files);
        // publishVideo drives the page. Afterwards the server's request log must hold the upload
        // servlet POST.
        publishVideo(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity(), "小视频");
        assertTrue(server.requests.contains("POST /api/servlet/BlUploadServlet"));
        com.fenralia.app.quanzi.model.TieZiBean post = latestFeed().get(0);
        assertEquals("小视频", post.getContent());
        assertEquals(1, post.getVideoNum());
        // The cover picked during publishVideo, guide2.png, becomes the logo, and the post counts
        // one video.
        assertTrue(post.getLogo().endsWith("guide2.png"));
    }

    /** 发布页发一个视频：点视频块选封面，选热门话题，填文字，发送 */
    static void publishVideo(android.content.Intent intent, String text) {
        // Builds the page from whatever intent the caller got, either the startActivity helper's
        // or the one started after a recording event.
        FaBuTieZiActivity page = org.robolectric.Robolectric.buildActivity(FaBuTieZiActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyclerview_image_or_video);
        assertEquals(1, grid.getAdapter().getItemCount());
        // measure with plain ints uses them as measure specs: 1000 has mode UNSPECIFIED and size
        // 1000. The layout then gives the single cell a holder to click.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clayout_cardview).performClick();
        // Tapping the video cell starts an activity for result to pick a cover. The test answers
        // with RESULT_OK and a file Uri of guide2.png.
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File("stubs/data/img/guide2.png").getAbsoluteFile())));
        android.view.ViewGroup chips = page.findViewById(R.id.wraplayout_remen_huati);
        assertTrue(waitFor(() -> chips.getChildCount() == 3, 10000));
        // Chip 2 is the hot topic chosen for the video.
        chips.getChildAt(2).performClick();
        ((EditText) page.findViewById(R.id.et_input)).setText(text);
        page.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(page::isFinishing, 10000));
    }

    /** 圈子页发帖选"视频"：录制器未获授权，只提示且不录；录制器发回的录制（TCVideoEvent）进发布页，发出视频帖 */
    @Test
    public void recordTapAnswersNotLicensedAndRecordingBecomesVideoPost() throws Exception {
        login();
        // Camera and audio are granted so the flow gets as far as the recorder's licence check.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        openCommunity(home).requireView().findViewById(R.id.iv_send_tiezi).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> "短视频录制未获授权，无法录制".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());

        // Sets fromUI and fromUIHashCode to the UGCKitConstants values plus the clip path. Posting
        // it on the default EventBus makes the home screen start the publish page.
        com.tencent.qcloud.ugckit.event.TCVideoEvent recorded = new com.tencent.qcloud.ugckit.event.TCVideoEvent();
        recorded.fromUI = com.tencent.qcloud.ugckit.UGCKitConstants.TCVIDEO_FROM_UI;
        recorded.fromUIHashCode = com.tencent.qcloud.ugckit.UGCKitConstants.TCVIDEO_FROM_UI_HASH_CODE;
        recorded.videoPath = new java.io.File("stubs/data/video/clip.mp4").getAbsolutePath();
        org.greenrobot.eventbus.EventBus.getDefault().post(recorded);
        publishVideo(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity(), "录的小视频");
        // The feed is read twice, and both reads expect the recorded post first.
        assertEquals("录的小视频", latestFeed().get(0).getContent());
        assertEquals(1, latestFeed().get(0).getVideoNum());
    }

    /** 发布的前置检查：未登录去登录，无话题、无文字各自提示且不上传 */
    @Test
    public void publishRefusesWithoutLoginTopicOrText() throws Exception {
        // The page is opened before login, so the first send must ask to log in.
        FaBuTieZiActivity page = openPublish();
        page.findViewById(R.id.tv_send).performClick();
        assertEquals(getString(R.string.please_login), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        login();
        page.findViewById(R.id.tv_send).performClick();
        // Once logged in, send without a topic gives the choose-topic toast. After chip 0 is
        // picked, send without text gives the fill-in toast.
        assertEquals("请选择话题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.view.ViewGroup chips = page.findViewById(R.id.wraplayout_remen_huati);
        assertTrue(waitFor(() -> chips.getChildCount() == 3, 10000));
        chips.getChildAt(0).performClick();
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // None of the refused sends may reach an upload request on the server.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("upload")));
    }

    /**
     * Reads the text of the TextView with this id as a String.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 评论表单：空列表提示，登录后发表评论，列表从第一页重载，标题计数 */
    @Test
    public void commentSheetPostsAndReloads() throws Exception {
        login();
        // Post 9001 has no comments on the server, so the sheet first shows the empty-comment tip.
        DongTaiDetailVideoCommentFragment sheet = openCommentSheet(9001);
        View root = ChooseSheetsTest.waitForView(sheet);
        assertTrue(waitFor(() -> getString(R.string.empty_comment).equals(text(root, R.id.emptyTipsText)), 10000));

        root.findViewById(R.id.tv_say).performClick();
        // commentPop is the sheet's comment popup. Its content view holds the input and the send
        // button.
        EditText input = sheet.commentPop.getContentView().findViewById(R.id.commentInput);
        input.setText("好地方");
        sheet.commentPop.getContentView().findViewById(R.id.commentSend).performClick();
        RecyclerView list = root.findViewById(R.id.mRecyclerView);
        // After sending, the list reloads from page 1 with the one new comment, and the title
        // count reads 1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("全部评论(1)", text(root, R.id.tv_title));
        assertEquals(View.GONE, root.findViewById(R.id.mLoadingView).getVisibility());
    }

    /** 所在位置：不显示位置、我的位置、5 公里内按距离排序的地点；关键词在本市搜索；点选返回并关闭 */
    @Test
    public void locationSheetListsNearbyPlacesAndSearches() {
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = null;
        AppCompatActivity activity = ChooseSheetsTest.host();
        com.fenralia.app.quanzi.model.LocationInfo[] chosen = {null};
        ChooseLocationFragment sheet = new ChooseLocationFragment(null).setOnSelectItemClickListener(bean -> chosen[0] = bean);
        sheet.show(activity.getSupportFragmentManager(), "location");
        View root = ChooseSheetsTest.waitForView(sheet);
        RecyclerView all = root.findViewById(R.id.recyclerview_one);
        // Five rows: "no location" (checked at first), "my location", then three places within 5
        // km sorted by distance.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 5, 10000));
        java.util.List<com.fenralia.app.quanzi.model.LocationInfo> rows = ((com.fenralia.app.quanzi.adapter.ChooseLocationAdapter) all.getAdapter()).getData();
        assertEquals("不显示位置", rows.get(0).getPoiInfo().name);
        assertTrue(rows.get(0).isLocalChecked());
        assertEquals("我的位置", rows.get(1).getPoiInfo().name);
        assertEquals("泉城广场", rows.get(2).getPoiInfo().name);
        assertEquals("大明湖", rows.get(4).getPoiInfo().name);

        root.findViewById(R.id.layout_search_one).performClick();
        ((EditText) root.findViewById(R.id.et_search_two)).setText("泉");
        RecyclerView found = root.findViewById(R.id.recyclerview_search_result);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 2, 10000));
        assertTrue(waitFor(() -> found.findViewHolderForAdapterPosition(1) != null, 5000));
        // Row 1 is the second of the two matches. Its name and address must come back to the
        // listener.
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> chosen[0] != null, 5000));
        assertEquals("趵突泉公园", chosen[0].getPoiInfo().name);
        assertEquals("济南历下区", chosen[0].getPoiInfo().address);
    }

    /**
     * Only searches the first feed page of 10 posts. An id outside it fails the test with
     * AssertionError.
     */
    static com.fenralia.app.quanzi.model.TieZiBean post(long id) throws Exception {
        for (com.fenralia.app.quanzi.model.TieZiBean b : latestFeed()) {
            if (b.getId() == id) return b;
        }
        throw new AssertionError("no post " + id);
    }

    /**
     * Builds an activity of the given type with one Parcelable extra under key, and runs it
     * through setup().
     */
    static <T extends android.app.Activity> T open(Class<T> type, String key, android.os.Parcelable extra) {
        return org.robolectric.Robolectric.buildActivity(type, new android.content.Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, extra)).setup().get();
    }

    /** 图文详情：作者、正文、两张图、话题；写评论后评论页有新评论；点赞改点赞数与点赞页；关注作者；作者头像进用户主页 */
    @Test
    public void postDetailCommentsLikesAndFollows() throws Exception {
        // Logs in as a user other than login()'s, so this viewer can follow and like post 1.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u2\",\"spider_userid\":\"2009\",\"cmsAccessToken\":\"t2\",\"nickname\":\"小红\"}"), RuntimeEnvironment.getApplication());
        DongTaiDetailActivity page = open(DongTaiDetailActivity.class, "tieZiBean", post(1));
        assertEquals("老街的清晨，雾还没散", text(page.getWindow().getDecorView(), R.id.tv_content));
        // tv_huati holds the topic name without the leading #, which the test adds before
        // comparing.
        assertEquals("#城市风光", "#" + text(page.getWindow().getDecorView(), R.id.tv_huati));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerview_image)).getAdapter().getItemCount());

        page.findViewById(R.id.tv_letme_say).performClick();
        // commentDialogFram is a private field of the page, read by reflection after the say tap.
        com.fenralia.app.newsmodule.view.CommentPopupWindow pop = (com.fenralia.app.newsmodule.view.CommentPopupWindow) org.robolectric.util.ReflectionHelpers.getField(page, "commentDialogFram");
        ((EditText) pop.getContentView().findViewById(R.id.commentInput)).setText("拍得真好");
        pop.getContentView().findViewById(R.id.commentSend).performClick();
        // Fragment 0 is the comments tab. Its tab_list must show the new comment.
        RecyclerView comments = (RecyclerView) ((androidx.fragment.app.Fragment) page.getMFragments().get(0)).requireView().findViewById(R.id.tab_list);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 1, 10000));

        View like = page.findViewById(R.id.likeBadgeView);
        // Waits until the like badge is not selected, so the click below likes the post rather
        // than unliking it.
        assertTrue(waitFor(() -> !like.isSelected(), 5000));
        like.performClick();
        assertTrue(waitFor(like::isSelected, 10000));
        // Post 1's praise count on the server becomes 3, and the likes tab gains one entry.
        assertEquals(3L, post(1).getPraiseCount());
        RecyclerView likers = (RecyclerView) ((androidx.fragment.app.Fragment) page.getMFragments().get(1)).requireView().findViewById(R.id.tab_list);
        assertTrue(waitFor(() -> likers.getAdapter().getItemCount() == 1, 10000));

        page.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(page.getWindow().getDecorView(), R.id.tv_guanzhu)), 10000));
        page.findViewById(R.id.civ_head).performClick();
        // Tapping the author's avatar opens UserHomeActivityV2.
        assertEquals(UserHomeActivityV2.class.getName(), org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 用户主页：头部取服务器数据，动态页列出作者的帖，关注后粉丝数加一，自己的主页不显示关注 */
    @Test
    public void userHomeShowsAuthorPostsAndFollowCountsFans() throws Exception {
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"u2\",\"spider_userid\":\"2009\",\"cmsAccessToken\":\"t2\",\"nickname\":\"小红\"}"), RuntimeEnvironment.getApplication());
        // Opens the home page of post 2's author from the post's SelfMediaInfoMeta.
        UserHomeActivityV2 home = open(UserHomeActivityV2.class, "selfMediaInfoMeta", post(2).getSelfMediaInfoMeta());
        View root = home.getWindow().getDecorView();
        // The intro and the fan count come from the server, and the count is 4 before following.
        assertTrue(waitFor(() -> "到处找好吃的".equals(text(root, R.id.tv_intro)) && "4".equals(text(root, R.id.tv_fensi_number)), 10000));
        // The posts list is looked up inside the view pager.
        RecyclerView posts = home.findViewById(R.id.viewPager).findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> posts.getAdapter().getItemCount() == 2, 10000));
        home.findViewById(R.id.layout_guanzhu).performClick();
        // Following adds one fan, so the count goes from 4 to 5.
        assertTrue(waitFor(() -> "5".equals(text(root, R.id.tv_fensi_number)), 10000));
        assertEquals(getString(R.string.yiguanzhu), text(root, R.id.tv_guanzhu));

        // login() switches to the author of post 1, so that author's own page must hide the follow
        // block.
        login();
        UserHomeActivityV2 own = open(UserHomeActivityV2.class, "selfMediaInfoMeta", post(1).getSelfMediaInfoMeta());
        assertEquals(View.GONE, own.findViewById(R.id.layout_guanzhu).getVisibility());
    }

    /** 关注与点赞按作者记：关注作者后好友动态和话题的好友页列出其帖；点赞页显示昵称；作者主页"赞过"列出作者赞过的帖 */
    @Test
    public void followsAndLikesShowInFriendsFeedsLikeTabAndAuthorsLikedTab() throws Exception {
        // This user's spider_userid 2003 is used again below as the author whose liked tab is
        // checked.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"1001\",\"spider_userid\":\"2003\",\"token\":\"tk-1001\",\"nickname\":\"读者小明\"}"), RuntimeEnvironment.getApplication());
        DongTaiDetailActivity page = open(DongTaiDetailActivity.class, "tieZiBean", post(2));
        page.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(page.getWindow().getDecorView(), R.id.tv_guanzhu)), 10000));
        View like = page.findViewById(R.id.likeBadgeView);
        assertTrue(waitFor(() -> !like.isSelected(), 5000));
        like.performClick();
        RecyclerView likers = (RecyclerView) ((androidx.fragment.app.Fragment) page.getMFragments().get(1)).requireView().findViewById(R.id.tab_list);
        assertTrue(waitFor(() -> likers.getAdapter().getItemCount() == 1, 10000));
        // The likers adapter's data are nicknames, so item 0 equals the nickname saved above.
        assertEquals("读者小明", ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) likers.getAdapter()).getData().get(0));

        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        ((androidx.viewpager.widget.ViewPager) community.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        View friends = tab(community, 1);
        // The friends feed lists the followed author's 2 posts. The topic page's friends tab lists
        // the 1 post in that topic.
        assertTrue(waitFor(() -> rows(friends) == 2, 10000));
        HuaTiTypeActivity topic = openTopic(home, community, 1);
        ((androidx.viewpager.widget.ViewPager) topic.findViewById(R.id.viewPager)).setCurrentItem(1);
        View topicFriends = tab(topic, 1);
        assertTrue(waitFor(() -> rows(topicFriends) == 1, 10000));

        // login() switches users. The home of user id 2003 must list, in its liked tab, the one
        // post liked above.
        login();
        com.lanmelor.details.been.info.SelfMediaInfoMeta author = new com.lanmelor.details.been.info.SelfMediaInfoMeta();
        author.setUserId("2003");
        UserHomeActivityV2 authorHome = open(UserHomeActivityV2.class, "selfMediaInfoMeta", author);
        ((androidx.viewpager.widget.ViewPager) authorHome.findViewById(R.id.viewPager)).setCurrentItem(1);
        View liked = tab(authorHome, 1);
        assertTrue(waitFor(() -> rows(liked) == 1, 10000));
        RecyclerView likedPosts = liked.findViewById(R.id.recyclerview);
        // The liked tab's adapter data gives the content of the liked post.
        assertEquals("带上孩子去山里住了一晚", ((com.fenralia.app.quanzi.adapter.HuaTiDongtaiAdapter) likedPosts.getAdapter()).getData().get(0).getContent());
    }

    /** 视频帖翻页：打开视频帖，显示作者与正文，点评论图标打开评论表单 */
    @Test
    public void videoPostPagerShowsPostAndOpensComments() throws Exception {
        // Opening post 3 gives a pager with exactly one page.
        DongTaiDetailVideoActivity page = open(DongTaiDetailVideoActivity.class, "tieZiBean", post(3));
        androidx.viewpager2.widget.ViewPager2 pager = page.findViewById(R.id.viewPager2);
        assertEquals(1, pager.getAdapter().getItemCount());
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(page, "mCurrentViewHolder") != null, 10000));
        com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter.ViewHolder holder = org.robolectric.util.ReflectionHelpers.getField(page, "mCurrentViewHolder");
        assertEquals("家门口的早点摊，十年没涨价", holder.getTv_desc().getText().toString());
        // Tapping the comment icon shows the comment sheet under its fragment tag.
        holder.getIv_comment().performClick();
        assertTrue(waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("HuaTiDetailVideoActivity") != null, 5000));
    }

    /**
     * Reads the host's private mFragments list by reflection and waits for fragment index to have
     * a view. requireView then throws if the wait ran out.
     */
    @SuppressWarnings("unchecked")
    static View tab(Object host, int index) {
        java.util.List<androidx.fragment.app.Fragment> fragments = org.robolectric.util.ReflectionHelpers.getField(host, "mFragments");
        waitFor(() -> fragments.get(index).getView() != null, 5000);
        return fragments.get(index).requireView();
    }

    /**
     * Returns -1 while the list has no adapter, so count checks fail instead of throwing.
     */
    static int rows(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** 首页"话题"导航打开圈子页 */
    static QuanZiFragment openCommunity(com.fenralia.app.appfactory.activity.home.MainActivity home) {
        // Launch.openTab picks the home tab with the topics label. The fragment shown in
        // home_container is then looked up.
        Launch.openTab(home, "话题");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container) instanceof QuanZiFragment, 5000);
        return (QuanZiFragment) home.getSupportFragmentManager().findFragmentById(com.fenralia.app.appfactory.R.id.home_container);
    }

    /** 圈子页点"更多话题"，打开全部话题页 */
    static org.robolectric.android.controller.ActivityController<AllHuaTiActivity> openAllTopics(com.fenralia.app.appfactory.activity.home.MainActivity home, QuanZiFragment community) {
        // Taps "more topics". The started intent is taken from the home activity's shadow, and the
        // controller is returned so a test can recreate the activity.
        community.requireView().findViewById(R.id.tv_huati_more).performClick();
        return org.robolectric.Robolectric.buildActivity(AllHuaTiActivity.class, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
    }

    /** 圈子页推荐话题行（两个）里点第 position 个，打开话题页 */
    static HuaTiTypeActivity openTopic(com.fenralia.app.appfactory.activity.home.MainActivity home, QuanZiFragment community, int position) {
        // The recommended row must hold exactly 2 topics. Measure and layout create holders, and
        // the cardView inside the item takes the click.
        RecyclerView topics = community.requireView().findViewById(R.id.recyclerview_huati);
        assertTrue(waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2, 10000));
        topics.measure(1000, 400);
        topics.layout(0, 0, 1000, 400);
        topics.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        return org.robolectric.Robolectric.buildActivity(HuaTiTypeActivity.class, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** 圈子页：推荐话题行、最新动态（新发的帖在最前）、好友动态未登录提示登录；卡片进详情 */
    @Test
    public void communityTabShowsTopicsLatestFeedWithNewPostAndFriendsNeedLogin() throws Exception {
        login();
        // Publishes a post first, so the feed opened later has it at the top.
        FaBuTieZiActivity page = openPublish();
        ((android.view.ViewGroup) page.findViewById(R.id.wraplayout_remen_huati)).getChildCount();
        assertTrue(waitFor(() -> ((android.view.ViewGroup) page.findViewById(R.id.wraplayout_remen_huati)).getChildCount() == 3, 10000));
        ((android.view.ViewGroup) page.findViewById(R.id.wraplayout_remen_huati)).getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.et_input)).setText("刚发的一条");
        page.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(page::isFinishing, 10000));
        // Logging out afterwards makes the friends tab show the login prompt.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());

        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        RecyclerView topics = community.requireView().findViewById(R.id.recyclerview_huati);
        assertTrue(waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2, 10000));
        View latest = tab(community, 0);
        // 4 rows in the latest feed, with the post just published as item 0.
        assertTrue(waitFor(() -> rows(latest) == 4, 10000));
        RecyclerView feed = latest.findViewById(R.id.recyclerview);
        assertEquals("刚发的一条", ((com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapter) feed.getAdapter()).getData().get(0).getContent());

        ((androidx.viewpager.widget.ViewPager) community.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        View friends = tab(community, 1);
        assertTrue(waitFor(() -> friends.findViewById(R.id.layout_no_login_ui).getVisibility() == View.VISIBLE, 5000));

        feed.measure(1000, 4000);
        feed.layout(0, 0, 1000, 4000);
        // Tapping a feed card opens DongTaiDetailActivity.
        feed.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(DongTaiDetailActivity.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** 全部话题：推荐/最新/我的关注；关注后"我的关注"同步出现，搜索词推给各页 */
    @Test
    public void allTopicsFollowKeptInStepAndSearch() throws Exception {
        login();
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        AllHuaTiActivity all = openAllTopics(home, community).get();
        // Tab 0 is recommended, tab 1 latest and tab 2 followed, each taken once its view exists.
        View recommended = tab(all, 0), followed = tab(all, 2), latest = tab(all, 1);
        assertTrue(waitFor(() -> rows(recommended) == 2, 10000));
        // 最新话题：新建的在前
        ((androidx.viewpager.widget.ViewPager) all.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(waitFor(() -> rows(latest) == 3, 10000));
        java.util.List<com.fenralia.app.quanzi.model.HuaTiBean> newest = ((com.fenralia.app.quanzi.adapter.HuaTiAdapter) ((RecyclerView) latest.findViewById(R.id.recyclerview)).getAdapter()).getData();
        // The latest tab lists topics newest first, checked by name in order.
        assertEquals("城市风光,家乡美食,周末去哪儿", newest.get(0).getName() + "," + newest.get(1).getName() + "," + newest.get(2).getName());
        ((androidx.viewpager.widget.ViewPager) all.findViewById(R.id.viewPager)).setCurrentItem(2);
        // 等"我的关注"页的列表请求回来（空），再去关注
        assertTrue(server.requests.toString(), waitFor(() -> server.requests.stream().filter(r -> r.endsWith("spider/topic/list")).count() >= 3, 10000));
        // The followed tab starts empty, with the no-content text.
        assertTrue(waitFor(() -> ((android.widget.TextView) followed.findViewById(R.id.loadingText)).getText().toString().equals(all.getString(R.string.state_no_content)), 10000));
        assertEquals(0, rows(followed));

        RecyclerView list = recommended.findViewById(R.id.recyclerview);
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        // Following recommended topic 0 must make it appear in the followed tab.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fllow).performClick();
        assertTrue(waitFor(() -> rows(followed) == 1, 10000));

        EditText search = all.findViewById(R.id.et_search);
        search.setText("周末");
        // The IME search action sends the keyword to the tabs, and the latest tab then holds only
        // the one match.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ((androidx.viewpager.widget.ViewPager) all.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(waitFor(() -> rows(latest) == 1, 10000));
    }

    /** 全部话题重建后（如旋转），搜索词推到显示着的页 */
    @Test
    public void allTopicsSearchReachesShownTabAfterRecreate() throws Exception {
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        org.robolectric.android.controller.ActivityController<AllHuaTiActivity> controller = openAllTopics(home, openCommunity(home));
        // recreate() rebuilds the activity as after rotation. controller.get() then returns the
        // new instance.
        controller.recreate();
        AllHuaTiActivity all = controller.get();
        View latest = tab(all, 1);
        // 恢复的空搜索框已让各页刷新一次，等它回来再搜；回车键发给有焦点的搜索框
        assertTrue(waitFor(() -> rows(latest) == 3, 10000));
        EditText search = all.findViewById(R.id.et_search);
        search.requestFocus();
        search.setText("周末");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ((androidx.viewpager.widget.ViewPager) all.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(waitFor(() -> rows(latest) == 1, 10000));
    }

    /** 话题页：头部（名称、人数），关注，最新动态只含本话题的帖 */
    @Test
    public void topicPageHeaderFollowAndFeed() throws Exception {
        login();
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        HuaTiTypeActivity topic = openTopic(home, community, 0);
        View root = topic.getWindow().getDecorView();
        assertEquals("#城市风光#", text(root, R.id.tv_huati));
        // The header shows the topic name wrapped in # and the participant count from the server.
        assertEquals("12人参与", text(root, R.id.tv_join_number));
        View feed = tab(topic, 0);
        // The topic's feed holds only its 1 post.
        assertTrue(waitFor(() -> rows(feed) == 1, 10000));
        topic.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));
    }

    /**
     * Reads a string resource through the application context.
     */
    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** 未登录时圈子页"好友动态"、话题页"好友动态"、全部话题"我的关注"露出登录提示，加载层收起 */
    @Test
    public void loggedOutFriendsAndFollowTabsShowLoginPromptNotLoading() throws Exception {
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        ((androidx.viewpager.widget.ViewPager) community.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        View friends = tab(community, 1);
        assertTrue(waitFor(() -> friends.findViewById(R.id.layout_no_login_ui).getVisibility() == View.VISIBLE, 5000));
        // Logged-out tabs must hide the loading view as well as show the prompt.
        assertEquals(View.GONE, friends.findViewById(R.id.mLoadingView).getVisibility());

        HuaTiTypeActivity topic = openTopic(home, community, 0);
        ((androidx.viewpager.widget.ViewPager) topic.findViewById(R.id.viewPager)).setCurrentItem(1);
        View topicFriends = tab(topic, 1);
        assertTrue(waitFor(() -> topicFriends.findViewById(R.id.layout_no_login_ui).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, topicFriends.findViewById(R.id.mLoadingView).getVisibility());

        AllHuaTiActivity all = openAllTopics(home, community).get();
        ((androidx.viewpager.widget.ViewPager) all.findViewById(R.id.viewPager)).setCurrentItem(2);
        View followed = tab(all, 2);
        assertTrue(waitFor(() -> followed.findViewById(R.id.layout_no_login_ui).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, followed.findViewById(R.id.mLoadingView).getVisibility());
    }

    /** 全部话题里连点两个话题的关注：两个回复各自记到自己的话题行 */
    @Test
    public void twoQuickTopicFollowsEachMarkTheirOwnRow() throws Exception {
        login();
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        AllHuaTiActivity all = openAllTopics(home, community).get();
        View recommended = tab(all, 0);
        assertTrue(waitFor(() -> rows(recommended) == 2, 10000));
        RecyclerView list = recommended.findViewById(R.id.recyclerview);
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        // Two follow taps in a row, without waiting between them. Each reply must mark its own
        // row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fllow).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_fllow).performClick();
        java.util.List<com.fenralia.app.quanzi.model.HuaTiBean> topics = ((com.fenralia.app.quanzi.adapter.HuaTiAdapter) list.getAdapter()).getData();
        assertTrue(waitFor(() -> server.requests.stream().filter(r -> r.endsWith("spider/topic/follow")).count() == 2, 10000));
        // The wait result is ignored. The asserts after it name the topic that failed.
        waitFor(() -> topics.get(0).isFllowed() && topics.get(1).isFllowed(), 5000);
        assertTrue(topics.get(0).getName(), topics.get(0).isFllowed());
        assertTrue(topics.get(1).getName(), topics.get(1).isFllowed());
    }

    /** 话题页：别的页面关注了本话题后，点本页按钮是取消关注 */
    @Test
    public void topicFollowButtonUnfollowsAfterFollowElsewhere() throws Exception {
        login();
        com.fenralia.app.appfactory.activity.home.MainActivity home = org.robolectric.Robolectric.buildActivity(com.fenralia.app.appfactory.activity.home.MainActivity.class).setup().get();
        QuanZiFragment community = openCommunity(home);
        HuaTiTypeActivity topic = openTopic(home, community, 0);
        View root = topic.getWindow().getDecorView();
        // The topic page starts unfollowed.
        assertTrue(waitFor(() -> getString(R.string.guanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));

        AllHuaTiActivity all = openAllTopics(home, community).get();
        View recommended = tab(all, 0);
        assertTrue(waitFor(() -> rows(recommended) == 2, 10000));
        RecyclerView list = recommended.findViewById(R.id.recyclerview);
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fllow).performClick();
        // Following from the all-topics page must update the button on the already open topic
        // page.
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));

        // Because the page now shows the follow made elsewhere, this tap unfollows.
        topic.findViewById(R.id.layout_guanzhu).performClick();
        assertTrue(waitFor(() -> getString(R.string.guanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));
    }

    /** 用户主页：已关注作者后退出登录，关注按钮回到未关注样式 */
    @Test
    public void userHomeFollowButtonResetsOnLogout() throws Exception {
        login();
        // 先在服务器上关注作者：页面的关注状态只来自状态查询，不与点击的回复抢先后
        okhttp3.RequestBody follow = new okhttp3.FormBody.Builder().add("uid", "2001").add("userId", post(2).getSelfMediaInfoMeta().getUserId()).build();
        com.fenralia.app.reslib.util.DataInvokeUtil.getClient().newCall(new okhttp3.Request.Builder()
                .url(com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL + "spider/attention").post(follow).build()).execute().close();
        UserHomeActivityV2 page = open(UserHomeActivityV2.class, "selfMediaInfoMeta", post(2).getSelfMediaInfoMeta());
        View root = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> getString(R.string.yiguanzhu).equals(text(root, R.id.tv_guanzhu)), 10000));

        // After the saved user is cleared, the LoginOut event must reset the button to the follow
        // text.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenralia.app.model.eventbus.event.LoginEvent(com.fenralia.app.model.eventbus.event.LoginEvent.LoginOut));
        assertTrue(waitFor(() -> getString(R.string.guanzhu).equals(text(root, R.id.tv_guanzhu)), 5000));
    }
}
