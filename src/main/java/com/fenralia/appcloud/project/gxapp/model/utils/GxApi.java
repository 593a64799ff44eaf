/*
 * Sends GET requests, form POST requests and file uploads to paths under GXConfig.BASE_URL through
 * the client from DataInvokeUtil. Each reply body is parsed as a JSONObject and handed to Back on
 * the main thread. A network failure and a body that is not JSON both arrive as null, so callers
 * need only one null check. Upload progress is posted to the main thread as well.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.appcloud.project.gxapp.GXConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 广西app接口：GXConfig.BASE_URL 下的请求，回复在主线程交回（失败时为 null）
 */
public class GxApi {

    public interface Back {
        void reply(JSONObject reply);
    }

    public interface Progress {
        void progress(float process);
    }

    /**
     * Bound to the main looper, so every Back and Progress call runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void get(String path, Back back) {
        send(new Request.Builder().url(GXConfig.BASE_URL + path).build(), back);
    }

    public static void post(String path, Map<String, String> form, Back back) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field; an empty map sends an empty form body.
        for (Map.Entry<String, String> entry : form.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(GXConfig.BASE_URL + path).post(body.build()).build(), back);
    }

    /**
     * 上传文件，边写边报告进度（0-1）
     */
    public static void upload(String path, File file, Progress progress, Back back) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Progress is bytes written divided by file length, posted after each chunk. A
                // 20000-byte file read in full 8192-byte chunks reports 0.4096, 0.8192 and then
                // 1.0. An empty file posts nothing, because the loop body never runs.
                long total = file.length();
                long written = 0;
                byte[] buffer = new byte[8192];
                // try-with-resources closes the file stream even when writing to the sink throws.
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, len);
                        written += len;
                        float process = total == 0 ? 1f : (float) written / total;
                        handler.post(() -> progress.progress(process));
                    }
                }
            }
        };
        send(new Request.Builder().url(GXConfig.BASE_URL + path).post(body).build(), back);
    }

    private static void send(Request request, Back back) {
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> back.reply(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply = null;
                try {
                    reply = new JSONObject(response.body().string());
                } catch (Exception e) {
                    // 非 JSON 回复按失败处理
                }
                // Copied to an effectively final local so that the lambda can capture it.
                JSONObject result = reply;
                handler.post(() -> back.reply(result));
            }
        });
    }
}
