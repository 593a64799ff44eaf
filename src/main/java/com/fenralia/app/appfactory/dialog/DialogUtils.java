package com.fenralia.app.appfactory.dialog;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

public class DialogUtils {

    /**
     * 首次启动的隐私协议弹窗：同意后记下 PRIVACY_POLICY_KEY，下次启动不再弹出
     */
    public static void showUserAgreeAndPrivacyDialog(Activity activity, UserPrivacyDialog.ClickListener listener) {
        new UserPrivacyDialog(activity, new UserPrivacyDialog.ClickListener() {
            @Override
            public void onClick() {
                MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
                listener.onClick();
            }

            @Override
            public void onDisagreeClick() {
                listener.onDisagreeClick();
            }
        }).show();
    }
}
