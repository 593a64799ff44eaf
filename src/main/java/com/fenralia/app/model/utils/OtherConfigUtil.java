/*
 * Copies img_cut from the MMKV-cached configuration JSON into the global OtherConfig; with no
 * cache, the field is left unchanged.
 */
package com.fenralia.app.model.utils;

import android.content.Context;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * 其它配置：从本地缓存的配置读出
 */
public class OtherConfigUtil {

    public static void readBuffer(Context context) {
        String cache = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
        if (cache == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(cache).getJSONObject("data");
            // optInt gives 0 when img_cut is absent; bad JSON or a missing data object is caught
            // and logged.
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut = data.optInt("img_cut", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
