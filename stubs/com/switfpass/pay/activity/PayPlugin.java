// Stand-in for the SwiftPass pay SDK (not served): payment is not rebuilt. The pay call always
// answers unpaid: it tells the user that the payment did not go through.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Toast.makeText(activity, "支付未完成（" + msg.getTradeType() + "）", Toast.LENGTH_SHORT).show();
    }
}
