/*
 * Holds process-wide static state: the parsed server config, a placeholder drawable and the
 * current location. getAppServerConfigInfo returns the config, filling it on first use from the
 * JSON cached in MMKV under CACHE_CONFIGURATION. initServerConfig replaces the config from a fresh
 * data object and also sets the OtherConfig statics and the ad host. The location getters read the
 * shared location field and return null until it is set.
 */
package com.fenralia.app.reslib.enums;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置：服务器下发的应用配置、默认加载图、定位
 */
public class AppFactoryGlobalConfig {

    /**
     * Null until initServerConfig finishes or getAppServerConfigInfo falls back to an empty
     * config.
     */
    private static ServerAppConfigInfo serverAppConfigInfo;

    /** 图片加载时的默认占位图 */
    public static Drawable defaultImageLoadDrawable;

    /** 当前定位，未定位时为 null */
    public static BDLocation location;

    /** 当前定位的地址文字 */
    public static String addressStr;

    /**
     * 本进程还没有拉到配置时，先用上次缓存的配置
     */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (serverAppConfigInfo == null) {
            String cache = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
            try {
                initServerConfig(new JSONObject(cache).getJSONObject("data"), context);
            } catch (Exception e) {
                // A missing cache, bad JSON, or any failure inside initServerConfig ends here. The
                // result is a config holding only field defaults, such as color #E53935.
                serverAppConfigInfo = new ServerAppConfigInfo();
            }
        }
        // After the first call, this returns the same object until initServerConfig replaces it.
        return serverAppConfigInfo;
    }

    /**
     * @param data 配置接口的 data 对象
     */
    public static void initServerConfig(JSONObject data, Context context) {
        // Gson matches JSON keys to field names, so names like ad_host or is_round must stay as
        // the server sends them. Unknown keys are ignored, and absent keys keep the field
        // initializers.
        ServerAppConfigInfo info = new Gson().fromJson(data.toString(), ServerAppConfigInfo.class);
        JSONArray guide = data.optJSONArray("guide_img");
        // guide_img_json is transient, so Gson leaves it alone. It is filled here from the raw
        // array, or set to an empty array when the key is missing.
        info.guide_img_json = guide == null ? new JSONArray() : guide;
        // The OtherConfig values are statics set from the same data, with defaults of 0 or an
        // empty string. They change before the new config is stored, so a failure after this point
        // leaves them updated while the previous config stays in place.
        ServerAppConfigInfo.OtherConfig.img_cut = data.optInt("img_cut", 0);
        DataInvokeUtil.BMS_ADHOPST = info.getAd_host();
        ServerAppConfigInfo.OtherConfig.statement_name = data.optString("statement_name", "");
        ServerAppConfigInfo.OtherConfig.login_play = data.optInt("login_play", 0);
        ServerAppConfigInfo.OtherConfig.search_thirdparty = data.optInt("search_thirdparty", 0);
        // The new config becomes visible only here, after every step above has run.
        serverAppConfigInfo = info;
    }

    /**
     * 冷启动（如推送拉起进程）时先用本地缓存的配置
     */
    public static void initilizeAppGlobalConfig4Local(Context context) {
        // The result is ignored. The call only loads the cached config when none is held yet.
        getAppServerConfigInfo(context);
    }

    /** 图片加载前的默认底色 */
    public static int getDefaultImagLoadBackground() {
        // A packed ARGB int with alpha FF, so the background is fully opaque.
        return 0xFFE0E0E0;
    }

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    public static String getLongitude() {
        // Returns the text form of the double, for example "120.15" for a longitude of 120.15, or
        // null before the first location arrives.
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    public static String getLatitude() {
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    /** 当前定位的地址（市、区） */
    public static Address getAddress() {
        return location == null ? null : location.getAddress();
    }

    public static String getAddressStr() {
        return addressStr;
    }

    /**
     * 服务器下发的应用配置
     */
    public static class ServerAppConfigInfo {
        private int is_ad;
        private int ad_type;
        private int position_id;
        private int is_grey;
        /**
         * Used by getMainColor when the server sends no color key.
         */
        private String color = "#E53935";
        private int is_force;
        private String update_url;
        private String android_update_message;
        private String android_update_versio;
        private List<String> guide_img = new ArrayList<>();
        transient JSONArray guide_img_json = new JSONArray();
        private String ad_host;
        private String loading_img;
        /** 加载中、无内容、网络异常状态图地址 */
        private String loading;
        private String noContent;
        private String network;
        private List<Navigate> navigate = new ArrayList<>();
        public String morefun2;
        /** 1：点赞状态以服务器为准（可取消） */
        public int cancelSupport;
        /** 海报分享设置 */
        public SharePoster share_poster;
        private String version;
        /** 1：列表图片圆角 */
        private int is_round;
        /** 主色为白色时的文字颜色 */
        private String content_show_top_color = "#333333";

        /** 大图、三图列表的标题位置：1 标题在图上方 */
        private int big;
        private int three;

        public int getBig() {
            return big;
        }

        public int getThree() {
            return three;
        }

        public boolean isRound() {
            // is_round 1 gives true; 0 or any other value gives false.
            return is_round == 1;
        }

        public int getMainColor() {
            // Parses the color on every call. A null color, or a string that Color.parseColor
            // can't read, throws instead of falling back.
            return android.graphics.Color.parseColor(color);
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public String getVersion() {
            return version;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getPosition_id() {
            return position_id;
        }

        public int getIs_grey() {
            return is_grey;
        }

        public String getColor() {
            return color;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getAndroid_update_message() {
            return android_update_message;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }

        public List<String> getGuide_img() {
            return guide_img;
        }

        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        public String getAd_host() {
            return ad_host;
        }

        public String getLoading() {
            return loading;
        }

        public String getNoContent() {
            return noContent;
        }

        public String getNetwork() {
            return network;
        }

        public String getLoading_img() {
            return loading_img;
        }

        public List<Navigate> getNavigate() {
            return navigate;
        }

        /**
         * 按屏幕比例从 {"normal": url, "long": url} 中选图：高宽比大于 1.9 的长屏用 long
         */
        /** 音频详情样式：1 半屏 */
        private int audio_style;
        /** 微直播样式：4 闪视频 */
        private int content_list_micro_live;

        public int getAudio_style() {
            return audio_style;
        }

        public int getContent_list_micro_live() {
            return content_list_micro_live;
        }

        public String getImagesNewApi(JSONObject imgs, Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For a 1080 by 2340 screen the ratio is about 2.17, above 1.9, so the long image is
            // tried. A 1080 by 1920 screen gives about 1.78 and uses normal. A zero width skips
            // the division and uses normal.
            boolean longScreen = metrics.widthPixels > 0 && (float) metrics.heightPixels / metrics.widthPixels > 1.9f;
            String img = longScreen ? imgs.optString("long") : "";
            // optString returns an empty string for a missing key, so an empty or missing long
            // value falls back to normal. A missing normal value returns an empty string.
            return img.isEmpty() ? imgs.optString("normal") : img;
        }

        /**
         * Static fields shared by every config instance. initServerConfig rewrites four of them,
         * while isTodayFirst is not set in this class.
         */
        public static class OtherConfig {
            /** 1 时播放视频需要登录 */
            public static int login_play;
            /** 图片裁剪参数方式：1 imageMogr2，其它 picturesize */
            public static int img_cut;
            /** 是否为今天第一次打开 */
            public static boolean isTodayFirst;
            /** 用户协议名称 */
            public static String statement_name;
            /** 1 时搜索页有“资讯 / 应用”两个标签 */
            public static int search_thirdparty;
        }
    }

    /**
     * 海报分享设置
     */
    public static class SharePoster {
        public int is_poster;
    }
}
