/*
 * Decides from the app's versionName whether a server version is newer, and shows either a forced
 * or an optional update dialog that opens the download address in a viewer.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.fenralia.app.appfactory.R;

/**
 * 版本更新提示
 */
public class UpdateConfigs {

    private final Context context;

    public UpdateConfigs(Context context) {
        this.context = context;
    }

    /**
     * 服务器版本高于本机版本时需要更新，如 "1.3.0" 高于 "1.2.7"
     */
    public boolean isNeedUpdate(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        try {
            // Any failure here, such as the package not being found, falls through to false.
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String[] server = serverVersion.trim().split("\\.");
            // A null versionName acts as 0, so any positive server version counts as newer.
            String[] local = current == null ? new String[0] : current.split("\\.");
            // Shorter versions are padded with 0. Example: server "1.2" against local "1.2.0"
            // compares 1=1, 2=2, 0=0 and returns false.
            for (int i = 0; i < Math.max(server.length, local.length); i++) {
                int s = i < server.length ? parseSegment(server[i]) : 0;
                int l = i < local.length ? parseSegment(local[i]) : 0;
                if (s != l) {
                    // The first differing segment decides. For "1.3.0" against "1.2.7", 3 > 2
                    // returns true without looking at the third segment.
                    return s > l;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 强制更新：只能去更新
     */
    public void forceUpdate(Activity activity, String url, String message, String version) {
        // A null positive listener plus setCancelable(false) leaves the dialog with no way to
        // close.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, version))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, null)
                .show();
        // The listener is replaced after show, so tapping no longer dismisses the dialog and the
        // user can only open the address again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openUrl(activity, url));
    }

    /**
     * 可选更新：以后再说时继续 next
     */
    public void updateInfo(Activity activity, Runnable next, String url, String message, String version) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, version))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (d, w) -> {
                    // next runs even if opening the address failed, because openUrl swallows
                    // errors.
                    openUrl(activity, url);
                    next.run();
                })
                .setNegativeButton(R.string.update_later, (d, w) -> next.run())
                .show();
    }

    private static int parseSegment(String segment) {
        int n = 0;
        // Only leading digits are read, so "7b" gives 7 and "beta" or "" gives 0. Very long digit
        // runs overflow int.
        for (int i = 0; i < segment.length() && segment.charAt(i) >= '0' && segment.charAt(i) <= '9'; i++) {
            n = n * 10 + (segment.charAt(i) - '0');
        }
        return n;
    }

    private static void openUrl(Activity activity, String url) {
        try {
            // A missing viewer or a malformed url is only printed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
