/*
 * Rebuilds an activity's options menu after a purchase state change.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;

/**
 * 购买状态变化后刷新页面上与购买有关的菜单
 */
public class AppfacBuyEnableUtils {

    public static void refresh(Activity activity, boolean paid) {
        // invalidateOptionsMenu makes Android rerun the activity's onPrepareOptionsMenu, so menu
        // items can reflect the new state.
        activity.invalidateOptionsMenu();
    }
}
