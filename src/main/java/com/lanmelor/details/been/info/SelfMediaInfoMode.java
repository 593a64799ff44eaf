package com.lanmelor.details.been.info;

/**
 * 自媒体号信息接口的回复：data.meta 为用户信息
 */
public class SelfMediaInfoMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private SelfMediaInfoMeta meta;

        public SelfMediaInfoMeta getMeta() {
            return meta;
        }

        public void setMeta(SelfMediaInfoMeta meta) {
            this.meta = meta;
        }
    }
}
