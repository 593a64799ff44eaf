/*
 * Robolectric tests for the video upload page and the local video list. Before each test a local
 * AppServer starts and GXConfig is initialised; after each test the server stops. open() writes a
 * file of zero bytes of the given size under the Movies directory and starts ChooseVideoResult.
 * The VideoInfo for that file is passed in the ACTION_ATTACH_DATA extra. Results are checked
 * through the server's gxapp_videos store and its request log.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.google.gson.JsonObject;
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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChooseVideoResultTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        GXConfig.initGXConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    /** 本地视频列表点选后打开的上传页（VideoAdapter 传入的 extra） */
    private ChooseVideoResult open(String name, int size) throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // mkdirs comes first so the write does not fail on a missing directory.
        movies.mkdirs();
        File video = new File(movies, name);
        Files.write(video.toPath(), new byte[size]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseVideoResult.class)
                .putExtra(Intent.ACTION_ATTACH_DATA, new VideoInfo(video.getPath()));
        return Robolectric.buildActivity(ChooseVideoResult.class, intent).setup().get();
    }

    @Test
    public void uploadWithProgressThenShare() throws Exception {
        ChooseVideoResult result = open("clip.mp4", 50000);
        assertEquals("clip.mp4", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        // Sharing stays disabled until an upload has succeeded.
        assertFalse(result.findViewById(R.id.btn_share).isEnabled());
        result.findViewById(R.id.btn_upload).performClick();
        assertTrue(result.uploadVideo.isShowing());
        // Up to 10 seconds for the upload to finish and enable sharing.
        assertTrue(Launch.waitFor(() -> result.findViewById(R.id.btn_share).isEnabled(), 10000));
        // 进度到 100% 时进度框自己关闭
        assertFalse(result.uploadVideo.isShowing());
        TextView process = result.uploadVideo.getPopupWindowView().findViewById(R.id.process);
        assertEquals("100%", process.getText().toString());
        JsonObject stored = server.data.getAsJsonArray("gxapp_videos").get(0).getAsJsonObject();
        // The stored size matches the 50000 bytes written.
        assertEquals(50000, stored.get("size").getAsInt());
        // 分享出去的地址能取回上传的视频
        okhttp3.Response shared = com.fenralia.app.reslib.util.DataInvokeUtil.getClient().newCall(new okhttp3.Request.Builder().url(stored.get("url").getAsString()).build()).execute();
        assertEquals(200, shared.code());
        assertEquals(50000, shared.body().bytes().length);

        result.findViewById(R.id.btn_share).performClick();
        assertTrue(result.popupShare.isShowing());
        // Choosing the ll_wx target closes the share popup and starts a chooser. The SEND intent
        // inside the chooser carries the stored URL as its text.
        result.popupShare.findViewById(R.id.ll_wx).performClick();
        assertFalse(result.popupShare.isShowing());
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stored.get("url").getAsString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uploadProgressCancelAndFailure() throws Exception {
        // A zero-byte file is used so the server rejects the upload.
        ChooseVideoResult result = open("empty.mp4", 0);
        // 进度取整显示，未满不关闭；取消则关闭
        result.uploadVideo.showPopupWindow();
        // 0.456 shows as 45%: the percentage is truncated, not rounded (45.6 becomes 45). Below
        // 100% the popup stays open.
        result.uploadVideo.setProcess(0.456f);
        TextView process = result.uploadVideo.getPopupWindowView().findViewById(R.id.process);
        assertEquals("45%", process.getText().toString());
        assertTrue(result.uploadVideo.isShowing());
        result.uploadVideo.findViewById(R.id.cancel).performClick();
        assertFalse(result.uploadVideo.isShowing());
        // 空文件被服务器拒收：进度框关闭，不能分享
        result.findViewById(R.id.btn_upload).performClick();
        // Waits for a request whose path contains video/upload before checking that the popup has
        // closed.
        assertTrue(Launch.waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("video/upload")), 5000));
        assertTrue(Launch.waitFor(() -> !result.uploadVideo.isShowing(), 5000));
        assertFalse(result.findViewById(R.id.btn_share).isEnabled());
        // A rejected upload stores nothing and leaves sharing disabled.
        assertEquals(0, server.data.getAsJsonArray("gxapp_videos").size());
    }

    /** 本地视频：相机目录下子文件夹里拍的视频也列出，点选进入上传页 */
    @Test
    public void localVideosListCameraSubfolder() throws Exception {
        // The video sits in a Camera subfolder under DCIM rather than directly in a media
        // directory.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File video = new File(camera, "VID_0001.mp4");
        Files.write(video.toPath(), new byte[100]);
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        android.widget.GridView videos = local.findViewById(R.id.gv_video);
        assertTrue(videos.getAdapter().getCount() > 0);
        // The last cell is taken to be the camera video. A fresh cell is built with a null
        // convertView and clicked directly.
        videos.getAdapter().getView(videos.getAdapter().getCount() - 1, null, videos).performClick();
        Intent intent = Launch.nextStarted(5000);
        // The upload page receives the same file path in its VideoInfo.
        assertEquals(video.getPath(), ((VideoInfo) intent.getSerializableExtra(Intent.ACTION_ATTACH_DATA)).getPath());
    }
}
