/*
 * Pins the font scale at 1 so text size ignores the system font setting.
 */
package com.fenralia.app.assembly.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class AndroidDisplayScaleUtils {

    /**
     * 不跟随系统的字体大小设置
     */
    public static Resources disabledDisplayDpiChange(Resources res) {
        Configuration configuration = res.getConfiguration();
        // Skips the update when the scale is already 1, avoiding a needless resource refresh.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            // Changes this Resources object in place, so everything that shares it is affected.
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
