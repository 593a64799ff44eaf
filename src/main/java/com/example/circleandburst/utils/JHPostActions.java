package com.example.circleandburst.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.google.gson.JsonObject;

/**
 * 帖子行交给页面的动作：关注 / 取消关注作者，分享帖子
 */
public class JHPostActions {

    /** 已登录返回 true，未登录去登录 */
    public static boolean checkLogin(Context context) {
        JHUserInfoBean user = JHUserInfoManger.getUserInfo(context);
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            LoginUtils.invokeLogin(context);
            return false;
        }
        return true;
    }

    /** state 为当前状态 "2" 已关注（则取关）或 "0" 未关注（则关注）；回调新的是否关注 */
    public static void follow(final Context context, String createId, String state, final JHHttpUtils.CallBack<Boolean> done) {
        if (!checkLogin(context)) {
            return;
        }
        JHHttpUtils.post("circle/follow", JHHttpUtils.params(context, "targetId", createId, "follow", "2".equals(state) ? "0" : "1"),
                JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        done.onSuccess(bean.getAsJsonObject("data").get("isFocus").getAsBoolean());
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(context, error);
                    }
                });
    }

    /** 记一次分享，再交给系统分享 */
    public static void share(final Context context, String postId, String content, String url) {
        JHHttpUtils.post("circle/post/share", JHHttpUtils.params(context, "postId", postId), JsonObject.class,
                new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? content : content + url);
                        context.startActivity(Intent.createChooser(send, "分享"));
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(context, error);
                    }
                });
    }
}
