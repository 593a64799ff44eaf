/*
 * Runs a fingerprint scan through the platform FingerprintManager and reports every outcome
 * through the single FingerListener callback. `hasFingerHard` and `hasFingerInput` let callers
 * test availability before calling `authenticate`. While a scan runs, a lifecycle callback
 * registered on the Application cancels it through the shared CancellationSignal if the host
 * Activity is destroyed. Success and error each unregister that callback, and the `usePassword`
 * flag tells the caller when switching to the device credential makes sense.
 */
package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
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
        // A missing service, no hardware or no enrolled finger ends at once with `usePassword`
        // true, so the caller can go straight to the device credential.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            listener.onResult(false, activity.getString(R.string.finger_unavailable), true);
            return;
        }
        // The prompt text is sent as a non-success result with no fallback, so a listener cannot
        // treat `success` false alone as a failure.
        listener.onResult(false, activity.getString(R.string.finger_tips), false);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback sees every Activity in the app, so only the host's own destruction
                // unregisters it and cancels the scan.
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    cancellationSignal.cancel();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        // The null crypto object means the scan only confirms an enrolled finger and binds no key;
        // the null Handler delivers callbacks on the main looper.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Unregistering before the cancel check removes the lifecycle callback on every
                // error path, including a scan cancelled by destruction.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
                // 页面销毁时取消的识别不再回调
                if (cancellationSignal.isCanceled()) {
                    return;
                }
                listener.onResult(false, errString, true);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
                listener.onResult(true, activity.getString(R.string.finger_success), false);
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match does not end the scan, so the lifecycle callback
                // stays registered and the listener can get more results.
                listener.onResult(false, activity.getString(R.string.finger_failed), true);
            }
        }, null);
    }
}
