// Stand-in for the Youzan shop SDK (not served): init only keeps its arguments.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    private static volatile Context appContext;
    private static volatile String clientId;
    private static volatile YouzanBasicSDKAdapter adapter;

    public static void init(Context context, String id, YouzanBasicSDKAdapter sdkAdapter) {
        appContext = context.getApplicationContext();
        clientId = id;
        adapter = sdkAdapter;
    }
}
