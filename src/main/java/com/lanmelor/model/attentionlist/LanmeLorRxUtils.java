package com.lanmelor.model.attentionlist;

import com.google.gson.Gson;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * 关注动态回复的解析：state 为 false 时按出错（带 error）
 */
public class LanmeLorRxUtils {

    public static ObservableTransformer<JSONObject, LanmeLorAttentionListResult> handleAttentionList() {
        return upstream -> upstream.map(reply -> {
            if (!reply.optBoolean("state")) {
                throw new IllegalStateException(reply.optString("error"));
            }
            LanmeLorAttentionListResult result = new LanmeLorAttentionListResult();
            JSONArray list = reply.getJSONObject("data").getJSONArray("list");
            Gson gson = new Gson();
            for (int i = 0; i < list.length(); i++) {
                result.getLanmeLorListItemList().add(gson.fromJson(list.getJSONObject(i).toString(), LanmeLorListItem.class));
            }
            return result;
        });
    }
}
