/*
 * Stateless static helpers for color bit math, reflective field reads, view and resource lookup,
 * toasts, drawable tinting, file-name trimming and device checks; each one stands alone and none
 * calls another.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

public class Utility {

    @SuppressWarnings("unchecked")
    /** 叠加透明度：取 alpha 色的透明度，保留 color 的 RGB */
    public static int mergeColor(int color, int alpha) {
        // Only the top byte of `alpha` is kept. For example, color 0xFF336699 with alpha
        // 0x80000000 gives 0x80336699.
        return (alpha & 0xff000000) | (color & 0x00ffffff);
    }

    /** 给定不透明度的透明色 */
    public static int getTransParent(float alpha) {
        // For example, 0.5f gives (int) 127.5 = 127 = 0x7F, which is shifted to 0x7F000000, a
        // half-transparent black with zero RGB.
        return ((int) (alpha * 255) & 0xff) << 24;
    }

    /**
     * 按名称读对象的字段（含父类中的私有、包内字段），没有或读不到时返回 null
     */
    public static Object invokeFiled(Object obj, String name) {
        // A missing field moves the search up one class, and any other exception returns null,
        // whereas `Reflect.get` throws in both of those cases.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static <T extends View> T findViewById(View parent, int id) {
        // The result type is taken from the call site's target type, and nothing here checks it.
        return (T) parent.findViewById(id);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按名称查找资源id，没有时返回0
     */
    /**
     * 给图形着色（先 mutate，着色不带到同一资源的其它图形），drawable 为 null 时返回 null
     */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Callers must use the returned wrapper and not the argument, because `DrawableCompat`
        // applies the tint to the wrapped drawable.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static int getResId(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // `getIdentifier` returns 0 when no resource of that name and type exists in the app's
        // package, the same result as an empty name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 去掉路径和扩展名，如 "a/loading_bg.png" 得到 "loading_bg"
     */
    public static String getFileNameNoSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // With no slash, `lastIndexOf` gives -1, so +1 keeps the whole string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Requiring `dot > 0` keeps names that start with a dot whole: ".nomedia" stays as it is,
        // and "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 是否为鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // Any failure, such as the class being absent on the device, lands in the catch and
            // gives false.
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equals(osBrand);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * GPS 定位是否打开
     */
    public static boolean gpsIsOpen(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /** 打开系统定位设置 */
    public static void openGPSSetting(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** 屏幕宽、高（像素） */
    public static int[] getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
