/*
 * Parses a detail reply. After the base fields are read, a successful reply's data object becomes
 * articleItem with its raw JSON attached; otherwise articleItem stays null.
 */
package com.fenralia.app.model.news;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情回复：data 为文章
 */
public class ArticleItemReciver extends BaseMessageReciver {

    public ArticleItem articleItem;

    @Override
    public void parse(String body) throws JSONException {
        super.parse(body);
        JSONObject data = orginData.optJSONObject("data");
        if (state && data != null) {
            articleItem = new Gson().fromJson(data.toString(), ArticleItem.class);
            articleItem.orginDataObject = data;
        }
    }
}
