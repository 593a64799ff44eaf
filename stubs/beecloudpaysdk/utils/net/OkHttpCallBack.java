// Stand-in for the BeeCloud pay SDK (beecloudpaysdk, not served): the callback of its network calls.
package beecloudpaysdk.utils.net;

public interface OkHttpCallBack {
    void onSuccess(Object obj);

    void onFailed(Object obj);
}
