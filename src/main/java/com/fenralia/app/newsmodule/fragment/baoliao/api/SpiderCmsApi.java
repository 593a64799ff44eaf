/*
 * Provides one lazily built Retrofit service for topic, post, upload and user search endpoints
 * under ServerURL, using the shared OkHttp client, Gson and main-thread callbacks. Every method
 * takes tenantId as a query parameter. The two detail lookups pass ids as query parameters, and
 * the rest send a body or multipart parts.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;

import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.appfactory.model.SearchUserItem;
import com.fenralia.app.quanzi.model.BaseDataListBean;
import com.fenralia.app.quanzi.model.HuaTiBean;
import com.fenralia.app.quanzi.model.TieZiBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 圈子（话题、帖子）接口
 */
public class SpiderCmsApi {

    private static ISpiderCmsApi spiderCmsApi;

    /**
     * Synchronized so callers racing on first use share one instance, and later calls return the
     * cached service.
     */
    public static synchronized ISpiderCmsApi getSpiderCmsApi(Context context) {
        if (spiderCmsApi == null) {
            // Retrofit requires ServerURL to end with a slash, and the relative paths below
            // resolve against it. Only enqueue() callbacks go through the main-thread executor;
            // execute() returns on the calling thread.
            spiderCmsApi = new Retrofit.Builder().baseUrl(DataInvokeUtil.ServerURL)
                    .client(DataInvokeUtil.getClient())
                    // 回调在主线程
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ISpiderCmsApi.class);
        }
        return spiderCmsApi;
    }

    /**
     * Each method returns a Retrofit Call that does nothing until execute or enqueue runs it.
     */
    public interface ISpiderCmsApi {
        /** 话题列表：topFlag 推荐、followFlag 已关注、keyWords 搜索 */
        @POST("spider/topic/list")
        Call<BaseDataListBean<HuaTiBean>> getHuaTiList(@Body RequestBody body, @Query("tenantId") String tenantId);

        /**
         * Both id and userId travel as query parameters.
         */
        @GET("spider/topic/detail")
        Call<BaseDataBean<HuaTiBean>> getHuaTiDetail(@Query("id") long id, @Query("userId") String userId, @Query("tenantId") String tenantId);

        /** 关注 / 取消关注话题 */
        @POST("spider/topic/follow")
        Call<BaseDataBean<String>> followHuaTi(@Body RequestBody body, @Query("tenantId") String tenantId);

        /** 帖子列表：topicId、authorId、followFlag、keyWords */
        @POST("spider/post/list")
        Call<BaseDataListBean<TieZiBean>> getAllTieZiList(@Body RequestBody body, @Query("tenantId") String tenantId);

        @POST("spider/post/videoList")
        Call<BaseDataListBean<TieZiBean>> getVideoDongTaiList(@Body RequestBody body, @Query("tenantId") String tenantId);

        /**
         * Unlike the RequestBody methods, whose bodies are sent unchanged, this map is turned into
         * JSON by the Gson converter.
         */
        @POST("spider/post/praisedList")
        Call<BaseDataListBean<TieZiBean>> getMyPraisedTieZiList(@Body Map<String, Object> body, @Query("tenantId") String tenantId);

        @GET("spider/post/detail")
        Call<BaseDataBean<TieZiBean>> getDongtaiDetail(@Query("id") long id, @Query("userId") String userId, @Query("tenantId") String tenantId);

        @POST("spider/post/submit")
        Call<BaseDataBean<String>> submitTieZi(@Body RequestBody body, @Query("tenantId") String tenantId);

        /**
         * Each PartMap entry becomes a part named by its key, and the file parts, such as those
         * from CMSApi, are added as they are.
         */
        @Multipart
        @POST("spider/upload")
        Call<PoliticsSubmitImageReturnData> uploadImages(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files, @Query("tenantId") String tenantId);

        /** 用户搜索：keyWords、pageNumber、pageSize，userId 用来带回是否已关注 */
        @POST("search/user")
        Call<BaseDataListBean<SearchUserItem>> searchUserList(@Body RequestBody body, @Query("tenantId") String tenantId);
    }
}
