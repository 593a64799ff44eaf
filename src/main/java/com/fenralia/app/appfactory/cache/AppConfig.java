package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.assembly.util.DateParse;

/**
 * 本地应用设置
 */
public class AppConfig {

    private final SharedPreferences preferences;

    public AppConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * 今天是否第一次打开，调用后记为已打开
     */
    public boolean isTodayFirst() {
        String today = DateParse.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        boolean first = !today.equals(preferences.getString("last_open_day", ""));
        preferences.edit().putString("last_open_day", today).apply();
        return first;
    }

    /**
     * 地区选择是否为自动定位模式
     */
    public boolean lbsIsAutoMode() {
        return preferences.getBoolean("lbs_auto_mode", false);
    }
}
