/*
 * Collects unrelated UI checks that each build their own activity or widget. Some use a local
 * server started and stopped around every test. They cover the author page list and its header and
 * share actions, editor span taps and dialog buttons, the pay web page's script bridge and result
 * broadcasts, push-module discovery and registration, popups and bottom sheets reporting choices
 * and closing, a tinting selectable drawable, view-holder position reporting, and a player that
 * starts only when the play button is pressed.
 */
package com.fenralia.app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenralia.app.appfactory.dexapplication.SDKKitKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.WriteBottomSheetDialog;
import com.google.android.graphics.SelectStateDrawable;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.ralrevo.app.Launch;
import com.ralrevo.basicui.adapter.v2.BaseViewHolderV2;
import com.ralrevo.server.AppServer;
import com.renreria.uap.MwPayActivity;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.ugckit.utils.PopUtil;
import com.torvarex.jgpush.IUmPushInit;
import com.umeng.message.demo.UmPushInitImpl;
import com.utils.BottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.sylator.aztec.spans.AztecMediaClickableSpan;
import org.sylator.aztec.spans.AztecMediaSpan;
import org.sylator.aztec.spans.UnknownClickableSpan;
import org.sylator.aztec.spans.UnknownHtmlSpan;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiscUiTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // Runs after the server starts, the same order the search tests use.
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * Each call builds a new activity, so tests that call it twice get two hosts.
     */
    private AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void authorPageListsPostsHeaderOpensAuthorAndShareSendsArticle() {
        // The author id is the only extra the page needs to load its list from the server.
        MediaAuthorDetailActivity page = Robolectric.buildActivity(MediaAuthorDetailActivity.class,
                new Intent().putExtra("author_id", "a1")).setup().get();
        RecyclerView list = page.findViewById(R.id.mediaAuthorDynamicList);
        // The two rows are an article followed by a post.
        assertTrue(Launch.waitFor(() -> list.getChildCount() == 2, 5000));
        View article = list.getChildAt(0);
        assertEquals("城市观察", ((TextView) article.findViewById(R.id.authorTitle)).getText().toString());
        // The date line joins a relative time and a source label with a space.
        assertEquals("2小时前 本地号", ((TextView) article.findViewById(R.id.publishDate_Des)).getText().toString());
        assertEquals("老街改造完成后的第一个周末", ((TextView) article.findViewById(R.id.videoTitle)).getText().toString());
        // Large counts are shortened with the 万 unit.
        assertEquals("3.2万", ((TextView) article.findViewById(R.id.footerTxt3)).getText().toString());
        View post = list.getChildAt(1);
        assertEquals("今天的晚霞", ((TextView) post.findViewById(R.id.videoTitle)).getText().toString());
        // A post with no count shows "0" rather than blank.
        assertEquals("0", ((TextView) post.findViewById(R.id.footerTxt3)).getText().toString());

        // Tapping a row's header opens the author page again for the same author id.
        post.findViewById(R.id.sbLanmeLor2Header).performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("a1", author.getStringExtra("author_id"));
        article.findViewById(R.id.icon1).performClick();
        // The share action starts a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the article's page path for id 9001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/article/9001.html"));
    }

    @Test
    public void aztecSpanTapsAndDialogButtonsDismiss() {
        AppCompatActivity host = host();
        List<String> taps = new ArrayList<>();
        // The callbacks are Kotlin function types, so the lambdas must return
        // kotlin.Unit.INSTANCE.
        new AztecMediaClickableSpan(new AztecMediaSpan(new ColorDrawable(Color.RED), "img/1.png", t -> { taps.add(t); return kotlin.Unit.INSTANCE; })).onClick(new View(host));
        new UnknownClickableSpan(new UnknownHtmlSpan("<iframe/>", t -> { taps.add(t); return kotlin.Unit.INSTANCE; })).onClick(new View(host));
        // Each span passes its own source (the image path and the raw HTML) to its callback, in
        // tap order.
        assertEquals(java.util.Arrays.asList("img/1.png", "<iframe/>"), taps);

        AlertDialog link = new AlertDialog.Builder(host).setTitle("链接")
                .setPositiveButton("确定", org.sylator.aztec.AztecTextLinkDialogClickListener.INSTANCE).show();
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog block = new AlertDialog.Builder(host).setTitle("源码")
                .setNegativeButton("取消", org.sylator.aztec.AztecTextBlockEditorDialogClickListener.INSTANCE).show();
        block.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissals are posted, so the looper is idled before the showing checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(link.isShowing());
        assertFalse(block.isShowing());
    }

    @Test
    public void payPageLoadsUrlBridgePaysNothingAndCloseReportsResult() throws Exception {
        // The pay page URL is built from ServerURL by swapping "/api/" for "/pay.html": for
        // example, host/api/ becomes host/pay.html.
        String url = DataInvokeUtil.ServerURL.replace("/api/", "/pay.html");
        org.robolectric.android.controller.ActivityController<MwPayActivity> controller =
                Robolectric.buildActivity(MwPayActivity.class, new Intent().putExtra("url", url)).setup();
        MwPayActivity pay = controller.get();
        // The WebView is found by position, three child levels below the content view. A layout
        // change here would break this lookup.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page exposes its bridge to scripts as payplatAPP; its methods are called here by
        // reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("payplatAPP");
        java.lang.reflect.Method wftPay = bridge.getClass().getMethod("wftPay", String.class, String.class);
        wftPay.setAccessible(true);
        wftPay.invoke(bridge, "wx1", "token1");
        // Without a real payment, wftPay reports an unfinished payment through a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        java.lang.reflect.Method wxPay = bridge.getClass().getMethod("wxPay", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
        wxPay.setAccessible(true);
        // wxPay only has to run without throwing; nothing is asserted about its effect.
        wxPay.invoke(bridge, "wx1", "p", "prepay1", "Sign=WXPay", "n", "1", "s");

        // A "WEIXIN_PAY" broadcast with code -2 must be passed back to the page as a script call.
        pay.sendBroadcast(new Intent("WEIXIN_PAY").putExtra("code", "-2"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:appPayCallback('-2')", shadowOf(web).getLastLoadedUrl());

        List<Intent> results = new ArrayList<>();
        // The receiver is registered on the application context before close is called, so it is
        // in place for the result broadcast.
        pay.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("WEIXIN_PAY_RESULT"), Context.RECEIVER_NOT_EXPORTED);
        java.lang.reflect.Method close = bridge.getClass().getMethod("close", String.class, String.class, String.class);
        close.setAccessible(true);
        // close takes an order number and a result code. It finishes the page, and the broadcast
        // below carries those same two values.
        close.invoke(bridge, "NO1", "-1", "");
        assertTrue(pay.isFinishing());
        // The lifecycle is driven to destroy and the looper idled before the receiver's list is
        // read.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("NO1", results.get(0).getStringExtra("orderNo"));
        assertEquals("-1", results.get(0).getStringExtra("resultCode"));
    }

    @Test
    public void umengPushInitIsFoundAndRegisters() throws Exception {
        // ARouter must be initialised before navigation can find the push implementation by its
        // interface.
        ARouter.init(RuntimeEnvironment.getApplication());
        assertTrue(ARouter.getInstance().navigation(IUmPushInit.class) instanceof UmPushInitImpl);
        // The privacy-consent flag is set first so that the SDK init goes on to register.
        MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        SDKKitKt.initUmengSDK(RuntimeEnvironment.getApplication());
        // Registration cannot succeed in the test environment, so the test waits up to 5000 ms for
        // the failure log under that tag.
        assertTrue(Launch.waitFor(() -> ShadowLog.getLogsForTag("UmPushInitImpl").stream()
                .anyMatch(l -> l.msg.contains("注册失败")), 5000));
    }

    @Test
    public void popupsAndSheetsCallBackAndClose() {
        AppCompatActivity host = host();
        List<String> got = new ArrayList<>();
        // Opens a text popup starting with the old caption; confirming passes the new text to
        // onInputSure.
        PopupWindow input = PopUtil.INSTANCE.input(host, "旧字幕", new PopUtil.OnWordInputCallback() {
            public void onInputSure(String text) { got.add(text); }
            public void onInputCancel() { }
        });
        assertTrue(input.isShowing());
        // The host window is dimmed to 0.6 while the popup shows and restored to 1 once it closes.
        assertEquals(0.6f, host.getWindow().getAttributes().alpha, 0.001f);
        EditText word = input.getContentView().findViewById(com.tencent.qcloud.ugckit.R.id.word_et_content);
        word.setText("新字幕");
        input.getContentView().findViewById(com.tencent.qcloud.ugckit.R.id.word_tv_done).performClick();
        assertFalse(input.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001f);

        BottomSheet.INSTANCE.show(host, "操作", new BottomSheet.Module("删除", "#E53935", v -> got.add("删除")),
                new BottomSheet.Module("举报", "#333333", null));
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.sheetItemContainer);
        // Two modules give three rows. Row 0 is the first module, since clicking it records "删除".
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The callback records the index and tag as "index:tag", so tapping row 1 with tag
        // "answer" gives "1:answer".
        SimpleBottomSheetDialog simple = new SimpleBottomSheetDialog(host, (index, tag) -> got.add(index + ":" + tag));
        simple.setTagData("answer");
        simple.show(new String[]{"回答", "举报"});
        // Showing a second time with the same labels still leaves 2 rows, so items are replaced
        // rather than appended.
        simple.show(new String[]{"回答", "举报"});
        assertEquals(2, simple.getBitemContainer().getChildCount());
        simple.getBitemContainer().getChildAt(1).performClick();
        assertFalse(simple.isShowing());

        WriteBottomSheetDialog write = new WriteBottomSheetDialog(host);
        write.setCall(position -> got.add("write" + position));
        write.show();
        // The write3 view reports position 2 to the callback.
        write.findViewById(com.fenralia.app.reslib.R.id.write3).performClick();
        assertFalse(write.isShowing());

        com.fenralia.app.view.CertificationBottomSheetDialog cert = new com.fenralia.app.view.CertificationBottomSheetDialog(host);
        cert.setSureClickListener(v -> got.add("apply"));
        cert.show();
        // Cancelling closes the dialog without calling the sure listener, so "apply" never appears
        // in the list.
        cert.findViewById(com.fenralia.app.reslib.R.id.tv_cancel).performClick();
        assertFalse(cert.isShowing());
        // Only the callbacks that fired are listed, in the order they fired.
        assertEquals(java.util.Arrays.asList("新字幕", "删除", "1:answer", "write2"), got);
    }

    @Test
    public void selectedDrawableTintsCopyAndHolderReportsBoundPosition() {
        ColorDrawable plain = new ColorDrawable(Color.GRAY);
        // Built with the plain drawable and a tint colour, and null as the second argument.
        SelectStateDrawable drawable = new SelectStateDrawable(plain, null, Color.RED);
        drawable.setState(new int[]{android.R.attr.state_selected});
        // In the selected state the current drawable is a different object from plain.
        assertNotSame(plain, drawable.getCurrent());
        drawable.setState(new int[]{});
        // Clearing the state returns the very same plain drawable.
        assertEquals(plain, drawable.getCurrent());

        View item = new FrameLayout(host());
        List<Integer> positions = new ArrayList<>();
        // This listener is set before the holder is created, so it shows whether the holder keeps
        // calling an earlier focus listener.
        View.OnFocusChangeListener earlier = (v, has) -> positions.add(has ? -1 : -2);
        item.setOnFocusChangeListener(earlier);
        BaseViewHolderV2 holder = new BaseViewHolderV2(item) { };
        holder.setOnViewHolderItemClickListener((v, position) -> positions.add(position));
        holder.setOnViewHolderItemFocusListener((v, position, has) -> positions.add(position * 10));
        // Binding at position 3 makes the next click report 3.
        holder.onBindViewHolder(3, "row", true, null);
        item.performClick();
        // Resetting to 5 changes the position reported afterwards, so the focus change below
        // reports 5 × 10 = 50.
        holder.resetCurrentPosition(5);
        item.getOnFocusChangeListener().onFocusChange(item, true);
        // The holder's focus callback (50) runs before the earlier listener (-1).
        assertEquals(java.util.Arrays.asList(3, 50, -1), positions);
    }

    /** 节目播放器（不自动播放）：选好节目后点播放按钮开始播放，播完再点从头播放 */
    @Test
    public void videoPlayerPlayButtonStartsIdleAndCompletedVideo() {
        String clip = DataInvokeUtil.ServerURL.replace("/api/", "/video/clip.mp4");
        // The clip is registered with the shadow media player with a 1000 ms duration, so playback
        // finishes within the 2-second idle below.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(clip)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AppCompatActivity activity = host();
        com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer player = new com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer(activity);
        activity.setContentView(player);
        com.fenralia.app.newsmodule.model.VideoPlayObj programme = new com.fenralia.app.newsmodule.model.VideoPlayObj();
        programme.setTitle("节目");
        com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem line = new com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem();
        line.setAddress(clip);
        line.setQuality("标清");
        programme.getMediaItem().add(line);
        player.addMediaObjs(programme);
        // Auto-play is turned off before playVideobj, so selecting the programme does not start
        // playback.
        player.setAutoPlay(false);
        player.playVideobj(0);
        assertFalse(player.isPlaying());

        View play = player.findViewById(com.fenralia.app.cloud.ijkplayer.R.id.videoPlayBtn);
        play.performClick();
        assertTrue(Launch.waitFor(player::isPlaying, 3000));

        // Advancing 2 seconds, past the 1000 ms clip, lets playback complete.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        // Pressing play after completion starts the clip again from the beginning.
        play.performClick();
        assertTrue(Launch.waitFor(player::isPlaying, 3000));
        // The player is stopped so it does not keep running after the test.
        player.stop();
    }
}
