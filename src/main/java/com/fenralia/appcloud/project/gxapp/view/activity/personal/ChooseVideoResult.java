/*
 * Shows the picked video's thumbnail and file name, uploads the video behind a progress popup, and
 * lets it be shared once uploaded. The VideoInfo arrives as the Intent extra under
 * ACTION_ATTACH_DATA. The share button is enabled after a reply with state true, when url has been
 * read from data.url. The share popup then sends that url as plain text through a system chooser.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.GxApi;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.popup.PopupShare;
import com.fenralia.appcloud.project.gxapp.view.popup.UploadVideo;

import java.io.File;
import java.net.URLEncoder;

/**
 * 选中的视频：上传（进度框），上传后可分享
 */
public class ChooseVideoResult extends AppCompatActivity {

    UploadVideo uploadVideo;
    PopupShare popupShare;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video_result);
        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra(Intent.ACTION_ATTACH_DATA);
        File file = new File(videoInfo.getPath());
        ImageTools.thumbImage(this, videoInfo.getPath(), (ImageView) findViewById(R.id.iv_video));
        ((TextView) findViewById(R.id.tv_name)).setText(file.getName());
        findViewById(R.id.btn_share).setEnabled(false);
        uploadVideo = new UploadVideo(this);
        findViewById(R.id.btn_upload).setOnClickListener(v -> {
            uploadVideo.setImage(videoInfo.getPath());
            // Reset to zero before showing, so a repeated upload does not start from the previous
            // value.
            uploadVideo.setProcess(0);
            uploadVideo.showPopupWindow();
            // The file name is URL-encoded into the query, and progress values go straight to the
            // popup through setProcess.
            GxApi.upload("video/upload?name=" + URLEncoder.encode(file.getName()), file, uploadVideo::setProcess, reply -> {
                // A null reply or state false closes the progress popup and shows the failure
                // toast; url keeps its earlier value.
                if (reply == null || !reply.optBoolean("state")) {
                    uploadVideo.dismiss();
                    Toast.makeText(this, R.string.gx_upload_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = reply.optJSONObject("data").optString("url");
                findViewById(R.id.btn_share).setEnabled(true);
                Toast.makeText(this, R.string.gx_uploaded, Toast.LENGTH_SHORT).show();
            });
        });
        // 分享上传后的视频地址
        popupShare = new PopupShare(this);
        popupShare.setMyClickListener(shareMedia -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(send, shareMedia.name()));
        });
        findViewById(R.id.btn_share).setOnClickListener(v -> popupShare.showPopupWindow());
    }
}
