/*
 * Turns the purchase-status JSON of a goods item into a GoodsInfo holding the bought flag, the raw
 * text and, when present, the Android VIP price. getGoodsInfo is the only place the fields are
 * set; the getters only read them. A parse failure makes the factory return null, while a missing
 * goods or android block just leaves goods null.
 */
package com.fenralia.app.newsmodule.pay;

import org.json.JSONObject;

/**
 * 商品购买状态
 */
public class GoodsInfo {
    /** true 已购买 */
    private boolean status;
    /** 接口原始数据 */
    private String originData;
    private Goods goods;

    /**
     * A null or malformed json string throws inside the try and yields null, so callers must
     * null-check the result.
     */
    public static GoodsInfo getGoodsInfo(String json) {
        GoodsInfo info = new GoodsInfo();
        try {
            JSONObject data = new JSONObject(json);
            // optBoolean yields false when status is absent, so a missing flag reads as not
            // bought.
            info.status = data.optBoolean("status");
            info.originData = json;
            // Example: {"status":true,"goods":{"android":{"vip_price":"9.9"}}} gives
            // goods.android.vip_price "9.9"; without goods or android, goods stays null.
            JSONObject android = data.optJSONObject("goods") == null ? null : data.optJSONObject("goods").optJSONObject("android");
            if (android != null) {
                info.goods = new Goods();
                info.goods.android = new Price();
                // optString returns an empty string, not null, when vip_price is missing.
                info.goods.android.vip_price = android.optString("vip_price");
            }
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    public boolean isStatus() {
        return status;
    }

    public String getOriginData() {
        return originData;
    }

    public Goods getGoods() {
        return goods;
    }

    /** 商品各端价格 */
    public static class Goods {
        private Price android;

        public Price getAndroid() {
            return android;
        }
    }

    public static class Price {
        private String vip_price;

        public String getVip_price() {
            return vip_price;
        }
    }
}
