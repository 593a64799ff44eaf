package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.Color;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 应用主题色
 */
public class DefaultBgUtil {

    /** 配置下发的主色 */
    public static int getTintColor(Context context) {
        return Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getColor());
    }
}
