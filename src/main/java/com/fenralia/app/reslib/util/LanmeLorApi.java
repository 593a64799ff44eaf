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

    @FormUrlEncoded
    @POST("push/log/startapp")
    Observable<JSONObject> pushLogStartApp(@FieldMap Map<String, String> params);

    @POST("push/bind")
    Observable<JSONObject> bindJpush(@Query("user_id") String userId, @Query("jpush_id") String jPushId);

    @FormUrlEncoded
    @POST("user/info")
    Observable<JSONObject> modifyUserInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/logoff")
    Observable<JSONObject> logoff(@Field("user_id") String userId, @Field("mobile") String mobile, @Field("code") String code);

    @GET("privacy")
    Observable<JSONObject> getPrivacyPolicy();

    @GET("logout/illustrate")
    Observable<JSONObject> getLogoutIllustrate();

    @POST("push/unbind")
    Observable<JSONObject> unBindJpush(@Query("user_id") String userId);

    @GET("article/support")
    Call<JSONObject> getArticleSupport(@Query("id") String id, @Query("userid") String userId, @Query("type") int type);
}
