/*
 * Implementation of IUmPushInit, registered with ARouter at "/umpush/init", that sets up Umeng
 * push in initPush. It registers the device through the application-scoped PushAgent and logs the
 * device token or the failure. It then sends incoming messages to YouMengPushIntentService and
 * adds three fixed tags. init(Context) does nothing, so initPush is the only entry point that
 * starts push.
 */
package com.umeng.message.demo;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvarex.jgpush.IUmPushInit;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

@Route(path = "/umpush/init")
public class UmPushInitImpl implements IUmPushInit {
    private static final String TAG = UmPushInitImpl.class.getSimpleName();

    @Override
    public void initPush(Context context) {
        // 注册推送服务

        final PushAgent instance = PushAgent.getInstance(context.getApplicationContext());
        instance.setResourcePackageName(context.getPackageName());
        // Registration reports back through the callback, and both branches only log. The settings
        // after this call are applied without waiting for a result.
        instance.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

                Log.i(TAG, "注册成功：deviceToken：-------->  "
                        + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);

            }
        });
        instance.setPushCheck(true);


        instance.setPushIntentServiceClass(YouMengPushIntentService.class);


        TagManager tagManager = instance.getTagManager();

        //添加标签
        TagManager.TCallBack call = new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }

        };
        // The tag callback ignores its result, so a failed tag update goes unnoticed.
        tagManager.addTags(call, "appfactory", "android", "haveCancelNow");

    }
    @Override
    public void init(Context context) {

    }

}
