/*
 * Push SDK service that parses each arriving message's body JSON. It passes the title, the text
 * and the extra object as a string to the IUmPushHandler found through ARouter, with notify id -1
 * and repeat filtering off. Messages with no handler or no body are logged and dropped, and parse
 * errors are caught and logged.
 */
package com.umeng.message.demo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.jgpush.IUmPushHandler;
import com.umeng.message.UmengMessageService;

import org.json.JSONObject;

/**
 * 友盟推送消息到达：标题、正文和自定义参数（extra）交给推送处理服务
 */
public class YouMengPushIntentService extends UmengMessageService {
    private static final String TAG = YouMengPushIntentService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The intent extra holds the whole message, and the message's own body object carries
            // the title and text.
            JSONObject msg = new JSONObject(intent.getStringExtra("body"));
            JSONObject body = msg.optJSONObject("body");
            JSONObject extra = msg.optJSONObject("extra");
            IUmPushHandler handler = ARouter.getInstance().navigation(IUmPushHandler.class);
            if (handler == null || body == null) {
                Log.w(TAG, "没有推送处理服务或消息体");
                return;
            }
            handler.handle(body.optString("title"), body.optString("text"),
                    extra == null ? null : extra.toString(), -1, context, false);
        } catch (Exception e) {
            Log.e(TAG, "推送消息解析失败", e);
        }
    }
}
