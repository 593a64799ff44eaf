// Stand-in for StatusBarUtil (com.jaeger.library, not served): the one call the app makes.
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    /** Dark status bar text and icons on a light bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
