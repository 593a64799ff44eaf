package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.utils.CustomPushBuilder;

/**
 * 推送通知点击：通知只带推送内容（extras），按内容重建目标页并打开；没有目标页时打开应用
 */
public class PushClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent target = CustomPushBuilder.build2(intent.getStringExtra("TITLE"), intent.getStringExtra("CONTENT"),
                intent.getStringExtra("CUSTOM_CONTENT"), 0, context, true, false);
        if (target == null || target.getComponent() == null) {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
