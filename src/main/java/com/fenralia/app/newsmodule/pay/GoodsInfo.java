package com.fenralia.app.newsmodule.pay;

import org.json.JSONObject;

/**
 * 商品购买状态
 */
public class GoodsInfo {
    /** true 已购买 */
    private boolean status;

    public static GoodsInfo getGoodsInfo(String json) {
        GoodsInfo info = new GoodsInfo();
        try {
            info.status = new JSONObject(json).optBoolean("status");
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    public boolean isStatus() {
        return status;
    }
}
