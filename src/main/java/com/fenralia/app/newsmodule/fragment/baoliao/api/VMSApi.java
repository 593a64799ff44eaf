/*
 * Builds a separate, lazily cached Retrofit service for video upload with the same client,
 * converter and main-thread callbacks as SpiderCmsApi. It also has helpers that prepare multipart
 * text and file parts.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 视频中台上传接口
 */
public class VMSApi {

    private static IBlApi blApi;

    /**
     * Synchronized so concurrent first calls build one instance.
     */
    public static synchronized IBlApi getBlApi() {
        if (blApi == null) {
            blApi = new Retrofit.Builder().baseUrl(DataInvokeUtil.ServerURL)
                    .client(DataInvokeUtil.getClient())
                    // 回调在主线程
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(IBlApi.class);
        }
        return blApi;
    }

    public static RequestBody convertToRequestBody(String value) {
        // The text is sent as-is; a plain String in a PartMap would go through the Gson converter
        // and arrive wrapped in quotes.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static <K> List<MultipartBody.Part> filesToMultipartBodyPartsV2(Map<K, File> files, Map<K, ProgressRequestBody.UploadCallbacks> callbacks) {
        // Same part building as CMSApi, so field naming and progress reporting work the same for
        // video.
        return CMSApi.filesToMultipartBodyPartsV2(files, callbacks);
    }

    public interface IBlApi {
        /**
         * There is no fixed path: the url argument gives the address per call, and an absolute url
         * bypasses ServerURL.
         */
        @Multipart
        @POST
        Call<SubmitVideoReturnData> uploadVideo(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
    }
}
