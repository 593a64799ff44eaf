// Stand-in for the BeeCloud pay wrapper (not served): payment is not rebuilt. It keeps the keys
// it is given and answers every payment "unpaid" (onFailed) on the main thread; only test code
// may set `paid`, which makes the next answers onSuccess.
package beecloudpaysdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import beecloudpaysdk.pay.IPayCallback;
import cn.beecloud.entity.BCPayResult;

public class PayUtils {

    private static final PayUtils INSTANCE = new PayUtils();

    /** Set by test code only. */
    public static volatile boolean paid;

    private String appId;
    private String weChatAppId;

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void initPaySdk(String appId, String appSecret, boolean sandbox) {
        this.appId = appId;
    }

    public void initWeChatPay(Activity activity, String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    public void payByZhiFuBaoApp(Activity activity, String title, int fee, String billNum,
                                 Map<String, String> optional, IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onSuccess(new BCPayResult("SUCCESS", billNum));
            } else {
                callback.onFailed(new BCPayResult(BCPayResult.RESULT_FAIL,
                        "unpaid: " + title + " " + fee + " (" + billNum + ", app " + appId + ")"));
            }
        });
    }
}
