package com.fenralia.app.admode.ssp.bean;

import com.fenralia.app.admode.IAdResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AFP 广告接口的回复
 */
public class SSPAdModel {

    public List<AdResult> adResults = new ArrayList<>();

    public static class AdResult implements IAdResultItem {
        public String clickJumpUrl;
        public String srcUrl;
        public int showTime;
        public String clickStaticsUrl;
        /** 广告的音频，没有时为空 */
        public String audioUrl;

        @Override
        public String getClickStaticsUrl() {
            return clickStaticsUrl;
        }
    }
}
