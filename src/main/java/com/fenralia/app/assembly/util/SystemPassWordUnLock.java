/*
 * Confirms the device screen-lock credential through the platform confirm-credential screen, with
 * the result returned to the host's `onActivityResult` under REQUEST_CODE; `havSetPsw` reports
 * whether a secure lock exists.
 */
package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

import com.fenralia.app.reslib.R;

/**
 * 系统锁屏密码解锁，结果在 onActivityResult 的请求码 12
 */
public class SystemPassWordUnLock {

    public static final int REQUEST_CODE = 12;

    private final Activity activity;

    public SystemPassWordUnLock(Activity activity) {
        this.activity = activity;
    }

    /** 是否设置了系统锁屏密码 */
    public boolean havSetPsw() {
        KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public void showAuthenticationScreen(Activity host) {
        KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        // The platform returns null here when no secure lock is set, and that null sends the flow
        // to the finish branch below.
        Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(
                activity.getString(R.string.password_unlock_title), activity.getString(R.string.password_unlock_desc));
        if (intent != null) {
            host.startActivityForResult(intent, REQUEST_CODE);
        } else {
            // 没有设置锁屏密码时无法验证，退出
            host.finish();
        }
    }
}
