/*
 * Checks how the article detail screen shows a video article's intro, with each test run against a
 * local server that is started before it and stopped after it. Article 1052 must show its body in
 * the web view, next to the video, with a cached font file named in the loaded HTML, and its text
 * view must show only the prose. Article 1051 must show only the summary in video_sums and keep
 * the web view hidden.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** 视频文章详情的简介：组件 1014 用自带字体显示 HTML 正文，否则显示摘要 */
@RunWith(RobolectricTestRunner.class)
public class VideoIntroTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /**
     * The id is written by reflection on the declared field, so no constructor or setter of
     * ArticleItem is involved. The item travels as the "article" extra, and setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private NewsDetailActivity open(long articleId) throws Exception {
        ArticleItem item = new ArticleItem();
        java.lang.reflect.Field id = ArticleItem.class.getDeclaredField("id");
        id.setAccessible(true);
        id.set(item, articleId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("article", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void videoIntroShowsHtmlWithLocalFontOrSummary() throws Exception {
        NewsDetailActivity html = open(1052L);
        View web = html.findViewById(R.id.mNewsContentView);
        assertTrue(Launch.waitFor(web::isShown, 5000));
        assertTrue(html.findViewById(R.id.newsDetailVideo).isShown());
        assertFalse(html.findViewById(R.id.video_sums).isShown());
        String version = html.getPackageManager().getPackageInfo(html.getPackageName(), 0).versionName;
        File font = new File(FileUtil.CACHE + version + "font.ttf");
        assertTrue(font.length() > 0);
        String loaded = shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data;
        assertTrue(loaded.contains("url('file://" + font.getPath() + "')"));
        // 正文里的样式块不显示为文字
        assertEquals("走访老街上的三位手艺人：木匠、铁匠和裁缝。", ((TextView) html.findViewById(R.id.newsDetailContent)).getText().toString().trim());

        // The second article opens in a separate activity instance, and the assertions are the
        // reverse of the first case: video_sums must become visible with the summary while
        // mNewsContentView stays hidden.
        NewsDetailActivity plain = open(1051L);
        TextView sums = plain.findViewById(R.id.video_sums);
        assertTrue(Launch.waitFor(sums::isShown, 5000));
        assertEquals("航拍城市夜景，三分钟看遍灯火。", sums.getText().toString());
        assertFalse(plain.findViewById(R.id.mNewsContentView).isShown());
    }
}
