/*
 * Opens this app's page in the system settings so the user can grant permissions there.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳到本应用的系统权限设置页
 */
public class PermissionPageUtils {
    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        // APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming this app's package to open
        // this app's page, not a general list.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
