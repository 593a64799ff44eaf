package com.fenralia.datacollect.collect;

import android.util.Log;

/**
 * 按钮点击的数据采集（分析服务不在本机，这里只记日志）
 */
public class DataCollectRequestButtonClickExpansion {

    /**
     * 关注 / 取消关注媒体号
     *
     * @param action 1 关注，-1 取消
     */
    public static void operateMeidaAttention(String page, String mediaId, String mediaName, int action,
                                             String userId, String userName) {
        Log.d("DataCollectRequest", "media attention " + action + " " + mediaId + " by " + userId + " on " + page);
    }

    public static void operateComment(String page, int type, String catalogId, String pubId, String content,
                                      String userName, String beReplayUserName, String userId, String beReplayUserId) {
        Log.d("DataCollect", "comment " + page + " " + type + " " + catalogId + " " + pubId + " " + userId + " -> " + beReplayUserId);
    }
}
