/*
 * Retrofit endpoint declarations for the app server, built by DataInvokeUtil.initLanmeLorApi with
 * its JSONObject converter and RxJava2 adapter. Every method yields a raw JSONObject. All but
 * getArticleSupport return an Observable, which sends nothing until it is subscribed;
 * getArticleSupport returns a Call, which DataInvokeUtil enqueues. Retrofit skips null @Query and
 * @Field arguments but throws on null values inside a @FieldMap.
 */
package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 应用接口，地址为 DataInvokeUtil.ServerURL
 */
public interface LanmeLorApi {

    /**
     * Form-encoded: each map entry becomes a field in the POST body.
     */
    @FormUrlEncoded
    @POST("push/log/startapp")
    Observable<JSONObject> pushLogStartApp(@FieldMap Map<String, String> params);

    /**
     * Not form-encoded, so both ids go in the query string and the POST body is empty.
     */
    @POST("push/bind")
    Observable<JSONObject> bindJpush(@Query("user_id") String userId, @Query("jpush_id") String jPushId);

    /**
     * Values typed Object are sent as their toString() text.
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<JSONObject> modifyUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Sent as three form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("user/logoff")
    Observable<JSONObject> logoff(@Field("user_id") String userId, @Field("mobile") String mobile, @Field("code") String code);

    @GET("privacy")
    Observable<JSONObject> getPrivacyPolicy();

    @GET("logout/illustrate")
    Observable<JSONObject> getLogoutIllustrate();

    /**
     * The id goes in the query string; the POST body is empty.
     */
    @POST("push/unbind")
    Observable<JSONObject> unBindJpush(@Query("user_id") String userId);

    /**
     * A null userId omits userid from the query; type is sent as its decimal text.
     */
    @GET("article/support")
    Call<JSONObject> getArticleSupport(@Query("id") String id, @Query("userid") String userId, @Query("type") int type);
    /** 圈子用户（自媒体号）信息 */
    @GET("spider/user/info")
    Observable<JSONObject> getSelfMediaNumberInfo(@Query("userId") String userId, @Query("token") String token);

    @GET("politics/authors")
    Observable<JSONObject> getPoliticsAuthors(@Query("catid") String catid);

    /**
     * Six form fields; a null argument is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("politics/ask")
    Observable<JSONObject> politicsAsk(@Field("catid") String catid, @Field("platid") String platid, @Field("title") String title,
                                       @Field("content") String content, @Field("user_id") String userId, @Field("nickname") String nickname);

    /**
     * score is sent as its decimal text alongside the other form fields.
     */
    @FormUrlEncoded
    @POST("politics/mark")
    Observable<JSONObject> politicsMarkScore(@Field("id") String id, @Field("score") int score,
                                             @Field("nickname") String nickname, @Field("user_id") String userId);

    /**
     * Paged with page and pagesize query names.
     */
    @GET("lanmelor/dynamics")
    Observable<JSONObject> getAuthorDynamics(@Query("author_id") String authorId, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * Same page and pagesize names as getAuthorDynamics, plus a token.
     */
    @GET("publicnumber/videos")
    Observable<JSONObject> getLanmeLorAttentionList(@Query("id") String id, @Query("page") int page, @Query("pagesize") int pageSize, @Query("token") String token);

    @GET("cms/catalog")
    Observable<JSONObject> getCmsCatalogById(@Query("id") String id);

    /**
     * Uses page_size, unlike the pagesize name in the other paged calls here.
     */
    @GET("ugc/videolist")
    Observable<JSONObject> getMyVideoList(@Query("catalog_id") String catalogId, @Query("user_id") String userId,
                                          @Query("status") String status, @Query("page") int page, @Query("page_size") int pageSize);
}
