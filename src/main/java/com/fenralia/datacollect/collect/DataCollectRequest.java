package com.fenralia.datacollect.collect;

import android.content.Context;
import android.util.Log;

import com.fenralia.datacollect.collect.config.DataCollectConfig;

/**
 * 应用数据采集（分析服务不在本机，这里只保存设置）
 */
public class DataCollectRequest {

    public static Context context;

    public static void initDataCollect(Context ctx, String appId, String version, String appName, String tenantId, String channel) {
        context = ctx.getApplicationContext();
        DataCollectConfig config = DataCollectConfig.getConfig();
        config.appId = appId;
        config.appVersion = version;
        config.appName = appName;
        config.tenantId = tenantId;
        config.channel = channel;
    }

    /**
     * 应用心跳
     */
    public static void registerAppBeat(Runnable onBeat) {
        Log.d("DataCollectRequest", "app beat " + DataCollectConfig.getConfig().appId);
        if (onBeat != null) {
            onBeat.run();
        }
    }
}
