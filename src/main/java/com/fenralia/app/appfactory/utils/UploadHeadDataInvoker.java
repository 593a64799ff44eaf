/*
 * Uploads a local image file as the avatar body through the shared POST helper, with credentials
 * in the query string. Callbacks stop once destory clears the stored callback.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 上传用户头像，回复 data.meta.avatarURL 为头像地址
 */
public class UploadHeadDataInvoker {

    /**
     * Acts only as an on/off switch for delivery. The callback that receives results is the method
     * parameter.
     */
    private DataInvokeCallBack<BaseMessageReciver> callBack;

    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void uploadUserHead(String path, String userId, String token, String version,
                               DataInvokeCallBack<BaseMessageReciver> callBack) {
        // The placeholder scheme and host let HttpUrl encode the parameters. Only the encoded
        // query is kept and added to user/avatar.
        String query = new HttpUrl.Builder().scheme("http").host("localhost")
                .addQueryParameter("user_id", userId).addQueryParameter("token", token)
                .addQueryParameter("version", version).build().encodedQuery();
        // The file is read when the request is sent, so a missing path shows up as a fault at that
        // point.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), new File(path));
        GetMobileCaptchaDataInvoker.post("user/avatar?" + query, body, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                // The stored field gates the call, but the method's callBack parameter receives
                // it, so after destory neither callback runs.
                if (UploadHeadDataInvoker.this.callBack != null) {
                    callBack.success(data);
                }
            }

            @Override
            public void fault(Object data) {
                if (UploadHeadDataInvoker.this.callBack != null) {
                    callBack.fault(data);
                }
            }
        });
    }

    /** 页面关闭后不再回调 */
    public void destory() {
        // Only results that arrive after this call are dropped. The upload itself keeps running.
        callBack = null;
    }
}
