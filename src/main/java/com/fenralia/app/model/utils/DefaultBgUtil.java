/*
 * Supplies the server-configured theme color and rounded GradientDrawable backgrounds. The shape
 * builders differ in radius units: the first two take pixels, while generateShapeDrawable takes
 * dp. They also differ in fill versus stroke, so pick the one that matches the caller's value.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 应用主题色
 */
public class DefaultBgUtil {

    /** 配置下发的主色 */
    public static int getTintColor(Context context) {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB forms and throws IllegalArgumentException
        // for any other configured string.
        return Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getColor());
    }

    /** 圆角纯色背景 */
    public static GradientDrawable generateRoundShapeDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 圆角描边背景 */
    public static GradientDrawable generateRoundStrokeShapeDrawable(int radius, float strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The float width is truncated, so 1.8 becomes a 1px stroke; no fill is set.
        drawable.setStroke((int) strokeWidth, color);
        return drawable;
    }

    /**
     * @param stroke true 只画该色描边，false 纯色填充
     * @param radius 圆角（dp）
     */
    public static GradientDrawable generateShapeDrawable(int color, boolean stroke, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Converts dp to px with the system density, e.g. radius 4 at density 3 gives 12px.
        drawable.setCornerRadius(radius * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        if (stroke) {
            drawable.setStroke(1, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    /** 图片加载前的默认底色 */
    public static int getDefaultImageBg(Context context) {
        // Returns a color resource id, not a resolved color int.
        return R.color.default_image_bg;
    }
}
