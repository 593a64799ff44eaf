/*
 * Base for reply parsers. parse keeps the whole reply object, a state flag that is false when
 * absent, and message, which is empty when absent. Subclasses call it first.
 */
package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的通用回复：state 与原始 JSON
 */
public class BaseMessageReciver {

    public boolean state;
    public JSONObject orginData;
    public String message;

    /**
     * 解析回复文本，不是 JSON 时抛出 JSONException
     */
    public void parse(String body) throws JSONException {
        orginData = new JSONObject(body);
        state = orginData.optBoolean("state", false);
        message = orginData.optString("message");
    }
}
