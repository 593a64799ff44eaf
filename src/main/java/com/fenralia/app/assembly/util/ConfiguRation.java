/*
 * Wraps the private preference file named "configuration".
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本机配置存储（SharedPreferences "configuration"）
 */
public class ConfiguRation {
    private final SharedPreferences preferences;

    public ConfiguRation(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }
}
