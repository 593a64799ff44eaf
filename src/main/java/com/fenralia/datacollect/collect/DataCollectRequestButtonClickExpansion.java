package com.fenralia.datacollect.collect;

import android.util.Log;

/**
 * 按钮行为采集（分析服务不在本机，只记日志）
 */
public class DataCollectRequestButtonClickExpansion {

    public static void operateComment(String page, int type, String catalogId, String pubId, String content,
                                      String userName, String beReplayUserName, String userId, String beReplayUserId) {
        Log.d("DataCollect", "comment " + page + " " + type + " " + catalogId + " " + pubId + " " + userId + " -> " + beReplayUserId);
    }
}
