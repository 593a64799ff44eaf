// Stand-in for the old WeChat SDK's API (not served): payment is not rebuilt.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** False: the request did not reach WeChat, nothing is paid. */
    boolean sendReq(PayReq req);
}
