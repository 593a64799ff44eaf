/*
 * Parses a list reply: base fields first, then from data the more flag, each list entry as an
 * ArticleItem with its raw JSON attached, and each component entry kept as raw JSON. Unlike
 * ArticleItemReciver, it reads the list even when state is false.
 */
package com.fenralia.app.model.news;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表回复：data.list 文章，data.component 组件，data.more 是否还有下一页
 */
public class ArticleListData extends BaseMessageReciver {

    public List<ArticleItem> articleList = new ArrayList<>();
    public List<JSONObject> audioList = new ArrayList<>();
    public List<JSONObject> componentItems = new ArrayList<>();
    public List<JSONObject> componentList = new ArrayList<>();
    /** 是否还有下一页 */
    public boolean more;

    @Override
    public void parse(String body) throws JSONException {
        super.parse(body);
        JSONObject data = orginData.optJSONObject("data");
        // Without data, the lists stay as they were and more keeps its previous value.
        if (data == null) {
            return;
        }
        more = data.optBoolean("more");
        JSONArray list = data.optJSONArray("list");
        Gson gson = new Gson();
        for (int i = 0; list != null && i < list.length(); i++) {
            // Items are appended, so parsing again on the same instance keeps earlier entries. An
            // entry that is not an object throws and stops the loop.
            JSONObject object = list.getJSONObject(i);
            ArticleItem item = gson.fromJson(object.toString(), ArticleItem.class);
            item.orginDataObject = object;
            articleList.add(item);
        }
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(components.getJSONObject(i));
        }
    }

    /** 解析已是 JSON 的回复 */
    public void readFromJson(JSONObject data) {
        try {
            // A parse error is printed and not rethrown; fields keep whatever was read before it.
            parse(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean haveMore() {
        JSONObject data = orginData == null ? null : orginData.optJSONObject("data");
        // Reads the raw reply again, so it agrees with more after a full parse; it is false before
        // any parse.
        return data != null && data.optBoolean("more");
    }
}
