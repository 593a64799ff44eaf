// Stand-in for the Umeng push SDK's registration callback (not served): push delivery is not rebuilt.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
