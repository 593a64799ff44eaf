// Stand-in for the vendor's Uar statistics module (no source or artifact here): analytics are
// not rebuilt, so this keeps the user id in memory and logs the login, search and browse reports.
package com.pdmi.module_uar.http;

import android.util.Log;

public class UarStatisticsUtils {

    private static final String TAG = "UarStatistics";

    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void statisticsLogin(String id, double lon, double lat, String address) {
        userId = id;
        Log.d(TAG, "login user=" + id + " lon=" + lon + " lat=" + lat + " address=" + address);
    }

    public static void statisticsSearch(String keyword) {
        Log.d(TAG, "search user=" + userId + " keyword=" + keyword);
    }

    public static void statisticsBrowseOpen(com.pdmi.module_uar.bean.param.PageInfoBean page, Object extra) {
        Log.d(TAG, "browse user=" + userId + " content=" + page.getContentId() + " channel=" + page.getChannelId());
    }
}
