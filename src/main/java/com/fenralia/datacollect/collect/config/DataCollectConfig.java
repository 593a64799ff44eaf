package com.fenralia.datacollect.collect.config;

/**
 * 数据采集设置
 */
public class DataCollectConfig {

    private static final DataCollectConfig config = new DataCollectConfig();

    public String appId;
    public String appVersion;
    public String appName;
    public String tenantId;
    public String channel;
    private String userId = "";

    public static DataCollectConfig getConfig() {
        return config;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
