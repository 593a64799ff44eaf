// Stand-in for the old WeChat SDK's factory (not served): payment is not rebuilt. There is no
// WeChat app here, so a request is never sent and always answers unpaid (sendReq false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return req -> {
            Log.i("WXAPI", "no WeChat app, pay request " + req.prepayId + " for " + appId + " not sent");
            return false;
        };
    }
}
