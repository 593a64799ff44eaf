// Stand-in for the BeeCloud pay SDK (beecloudpaysdk, not served): the purchase-access query goes to
// the app's server stand-in (pay/access), which answers from its stored purchases; payment itself is
// not rebuilt and always answers unpaid. Callbacks come on the network thread, as in the SDK.
package beecloudpaysdk.utils.net;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PayDataInvokeUtils {

    public static void userGainAccess(String platform, String goodsID, String tenantId, String userId, OkHttpCallBack callBack) {
        HttpUrl url = HttpUrl.parse(DataInvokeUtil.ServerURL + "pay/access").newBuilder()
                .addQueryParameter("platform", platform)
                .addQueryParameter("goodsID", goodsID)
                .addQueryParameter("tenantid", tenantId)
                .addQueryParameter("userid", userId).build();
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailed(body);
                }
            }
        });
    }

    /** 支付：此处不接入真实支付，总是未支付 */
    public static void pay(String goodsID, String userId, String source, OkHttpCallBack callBack) {
        callBack.onFailed("unpaid");
    }
}
