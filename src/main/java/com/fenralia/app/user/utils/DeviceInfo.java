/*
 * Lazily created singleton holding the device's ANDROID_ID, exposed both through getMobileIMEI and
 * as device_flag on a nested holder; an absent id becomes an empty string.
 */
package com.fenralia.app.user.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static DeviceInfo deviceInfo;

    public final DeviceInfo4Server deviceInfo4Server = new DeviceInfo4Server();
    private final String mobileIMEI;

    @SuppressLint("HardwareIds")
    private DeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mobileIMEI = androidId == null ? "" : androidId;
        deviceInfo4Server.device_flag = mobileIMEI;
    }

    /**
     * synchronized so only one instance is built; the context passed to any later call is ignored.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            // Storing the application context keeps an Activity from being held by the static
            // field.
            deviceInfo = new DeviceInfo(context.getApplicationContext());
        }
        return deviceInfo;
    }

    public String getMobileIMEI() {
        return mobileIMEI;
    }

    public static class DeviceInfo4Server {
        /**
         * Public and mutable, so it can diverge from getMobileIMEI if callers change it.
         */
        public String device_flag;
    }
}
