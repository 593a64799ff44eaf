package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.fenralia.app.reslib.R;

/**
 * 系统指纹解锁
 */
public class SystemFingerUnLock {

    public interface FingerListener {
        /**
         * @param usePassword 是否可改用系统密码
         */
        void onResult(boolean success, CharSequence errorString, boolean usePassword);
    }

    private final Activity activity;

    private SystemFingerUnLock(Activity activity) {
        this.activity = activity;
    }

    public static SystemFingerUnLock instance(Activity activity) {
        return new SystemFingerUnLock(activity);
    }

    /** 是否有指纹硬件 */
    @SuppressWarnings("deprecation")
    public boolean hasFingerHard() {
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    /** 是否已录入指纹 */
    @SuppressWarnings("deprecation")
    public boolean hasFingerInput() {
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    @SuppressWarnings("deprecation")
    public void authenticate(FingerListener listener) {
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            listener.onResult(false, activity.getString(R.string.finger_unavailable), true);
            return;
        }
        listener.onResult(false, activity.getString(R.string.finger_tips), false);
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onResult(false, errString, true);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onResult(true, activity.getString(R.string.finger_success), false);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onResult(false, activity.getString(R.string.finger_failed), true);
            }
        }, null);
    }
}
