/*
 * Sends a fire-and-forget GET to an ad result's click statistics address, so a click is reported
 * without blocking the caller.
 */
package com.fenralia.app.appfactory.utils;

import android.text.TextUtils;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AFP 广告统计
 */
public class AfpStaticsUtils {

    /**
     * 上报一次点击，没有广告结果或上报地址时不上报
     */
    public static void clickStatics(IAdResultItem item) {
        if (item == null || TextUtils.isEmpty(item.getClickStaticsUrl())) {
            return;
        }
        // The request is enqueued, so the method returns at once and nothing reports the outcome
        // to the caller.
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(item.getClickStaticsUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed report is only printed; it is not retried.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }
}
