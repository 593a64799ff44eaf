// Stand-in for the BeeCloud pay wrapper's callback (not served): payment is not rebuilt.
package beecloudpaysdk.pay;

import cn.beecloud.entity.BCPayResult;

public interface IPayCallback {
    void onSuccess(BCPayResult result);

    void onFailed(BCPayResult result);

    void onCancel(BCPayResult result);
}
