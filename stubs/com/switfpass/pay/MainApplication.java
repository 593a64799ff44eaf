// Stand-in for the SwiftPass pay SDK (not served): payment is not rebuilt.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
