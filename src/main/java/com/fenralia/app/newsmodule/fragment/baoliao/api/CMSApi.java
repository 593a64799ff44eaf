/*
 * Turns a keyed set of files into multipart parts, pairing each file with its progress callback by
 * key.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * 内容中台上传：把待传文件做成 multipart 的各部分
 */
public class CMSApi {

    /** 每个文件一部分（字段 file），写出时回报给该文件的回调 */
    public static <K> List<MultipartBody.Part> filesToMultipartBodyPartsV2(Map<K, File> files, Map<K, ProgressRequestBody.UploadCallbacks> callbacks) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<K, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // A key with no callback gives null, and the body then reports no progress.
            ProgressRequestBody body = new ProgressRequestBody(file, MediaType.parse("application/octet-stream"), callbacks.get(entry.getKey()));
            // Every part uses the field name file and the file's own name. Part order follows the
            // map's iteration order.
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
        return parts;
    }
}
