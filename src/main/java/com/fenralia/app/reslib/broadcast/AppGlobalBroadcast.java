/*
 * Turns every received broadcast into a start of AppGlobalService.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.service.global.AppGlobalService;

/**
 * 全局广播，把请求转给 AppGlobalService
 */
public class AppGlobalBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AppGlobalService.class);
        // Only the extras are copied. The broadcast's action and data are not carried into the
        // service intent.
        service.putExtras(intent);
        context.startService(service);
    }
}
