/*
 * Lists mp4 files under the public Movies and DCIM directories. It scans each tree synchronously
 * in onCreate and shows an empty message when nothing is found.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.view.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频：影片与相机目录里的 mp4，点选后进入上传页
 */
public class LocalVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        List<VideoInfo> videos = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM}) {
            collectVideos(Environment.getExternalStoragePublicDirectory(dir), videos);
        }
        ((GridView) findViewById(R.id.gv_video)).setAdapter(new VideoAdapter(videos, this));
        // tv_empty shows only when neither tree yielded a video.
        findViewById(R.id.tv_empty).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Recurses into every subdirectory. The suffix test ignores case, so CLIP.MP4 matches while
     * clip.mov does not. listFiles returns null for a missing or unreadable directory, and that
     * directory is skipped.
     */
    private static void collectVideos(File dir, List<VideoInfo> videos) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectVideos(file, videos);
                } else if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    videos.add(new VideoInfo(file.getAbsolutePath()));
                }
            }
        }
    }
}
