package com.fenralia.datacollect.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据采集的本地键值缓存
 */
public class SharedPreferencesCache {

    private final SharedPreferences preferences;

    public SharedPreferencesCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("datacollect_cache", Context.MODE_PRIVATE);
    }

    /** 没有存过时返回 -1 */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }
}
