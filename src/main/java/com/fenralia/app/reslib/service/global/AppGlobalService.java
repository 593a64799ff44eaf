/*
 * Background service that downloads an ad audio file when it is started with int extra code 3 and
 * a non-empty url extra. The download runs on a new thread into an advertAudio folder on external
 * storage. The file is named by the MD5 of the URL plus .mp3, so the same URL always lands on the
 * same file. After the copy finishes, the name is recorded in default MMKV under
 * ADVERT_AUDIO_MD5_NAME.
 */
package com.fenralia.app.reslib.service.global;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局后台服务：code 3 下载广告音频到 /sdcard/advertAudio，文件名为 url 的 MD5 加 ".mp3"
 */
public class AppGlobalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("code", 0) == 3) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // The network call blocks, so it runs off the main thread; each start spawns its
                // own thread, so repeated starts download in parallel.
                new Thread(() -> downloadAudio(url)).start();
            }
        }
        // Not sticky: if the process is killed, the system does not restart the service to redo a
        // download.
        return START_NOT_STICKY;
    }

    private void downloadAudio(String url) {
        String name = MD5Encoder.encode(url) + ".mp3";
        File dir = new File(Environment.getExternalStorageDirectory(), "advertAudio");
        try (Response response = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Gives up silently on a non-2xx status or when the folder neither exists nor can be
            // created.
            if (!response.isSuccessful() || (!dir.exists() && !dir.mkdirs())) {
                return;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // Written only after the stream is fully copied; any exception before this leaves the
            // previously recorded name in place.
            MMKV.defaultMMKV().putString("ADVERT_AUDIO_MD5_NAME", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
