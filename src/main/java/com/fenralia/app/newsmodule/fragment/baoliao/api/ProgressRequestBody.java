/*
 * Streams a file as a request body in 8192-byte chunks, reporting percent done after each chunk
 * and an error or finish at the end. Callbacks run on the thread that writes the request.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体，写出时回报进度（百分比）
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int progress);

        void onError();

        void onFinish();
    }

    private final File file;
    private final MediaType type;
    private final UploadCallbacks callbacks;

    public ProgressRequestBody(File file, MediaType type, UploadCallbacks callbacks) {
        this.file = file;
        this.type = type;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return type;
    }

    @Override
    public long contentLength() {
        // The file's size at this moment, or 0 if it does not exist.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length(), done = 0;
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                done += read;
                // Computed in long, so large files do not overflow, and max(1, total) avoids
                // dividing by zero. For a 20000-byte file, 8192 bytes done gives 40, 16384 gives
                // 81 and 20000 gives 100.
                if (callbacks != null) callbacks.onProgressUpdate((int) (100 * done / Math.max(1, total)));
            }
        } catch (IOException e) {
            if (callbacks != null) callbacks.onError();
            // A missing file or a write failure reports onError, then rethrows so the request
            // fails.
            throw e;
        }
        if (callbacks != null) callbacks.onFinish();
    }
}
