/*
 * Converts dp to whole pixels with rounding: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.fenralia.app.barrage.until;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
