package com.talberio.config;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 写作助手的配置：主题色取自应用的服务器配置 color，顶栏上的文字和图标用白色
 */
public class AppConfigManager {

    private static final AppConfigManager instance = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return instance;
    }

    public AppConfig get() {
        // 本进程还没拉到配置时 getAppServerConfigInfo 读缓存，不用 context
        return new AppConfig(new Theme(AppFactoryGlobalConfig.getAppServerConfigInfo(null).getColor(), "#FFFFFF"));
    }

    public static class AppConfig {
        private final Theme theme;

        AppConfig(Theme theme) {
            this.theme = theme;
        }

        public Theme getTheme() {
            return theme;
        }
    }

    public static class Theme {
        private final String color;
        private final String topbarColor;

        Theme(String color, String topbarColor) {
            this.color = color;
            this.topbarColor = topbarColor;
        }

        /** 主题色：状态栏、顶栏背景 */
        public String getColor() {
            return color;
        }

        /** 顶栏上的文字、图标颜色 */
        public String getTopbarColor() {
            return topbarColor;
        }
    }
}
