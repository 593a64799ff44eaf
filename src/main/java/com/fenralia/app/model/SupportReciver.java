/*
 * Reads a like-status reply. A false state becomes a JSONException carrying the error text;
 * otherwise data.isSupport is stored.
 */
package com.fenralia.app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞状态接口的回复
 */
public class SupportReciver {

    /** 1 已赞 */
    private int isSupport;

    public void readFromJson(JSONObject json) throws JSONException {
        // getBoolean throws when state is missing, so such a reply fails as well.
        if (!json.getBoolean("state")) {
            throw new JSONException(json.optString("error"));
        }
        isSupport = json.getJSONObject("data").getInt("isSupport");
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
