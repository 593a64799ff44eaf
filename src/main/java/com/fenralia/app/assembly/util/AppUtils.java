/*
 * Reads the label this app shows to users, as resolved by the package manager.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Uses the label as resolved for the current locale.
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}
