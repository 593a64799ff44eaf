package com.fenralia.datacollect.collect;

import android.util.Log;

/**
 * 按钮点击数据采集（分析服务不在本机，这里只记日志）
 */
public class DataCollectRequestButtonClickExpansion {

    /**
     * 关注作者：action 1 关注，-1 取消
     */
    public static void operateMeidaAttention(String page, String mediaId, String mediaName, int action, String userId, String userName) {
        Log.d("DataCollect", "media attention " + mediaId + " " + action + " by " + userId);
    }
}
