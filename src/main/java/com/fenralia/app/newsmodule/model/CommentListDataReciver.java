package com.fenralia.app.newsmodule.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的一页：主评论、总数、是否还有下一页
 */
public class CommentListDataReciver {

    public boolean state;
    public boolean more;
    public int total;
    public List<NewsCommentItem> commentList;

    public static CommentListDataReciver parse(JSONObject json) {
        CommentListDataReciver reciver = new CommentListDataReciver();
        reciver.state = json.optBoolean("state");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            reciver.more = data.optInt("page") < data.optInt("pages");
            reciver.total = data.optInt("total");
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                reciver.commentList = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    reciver.commentList.add(NewsCommentItem.parse(list.optJSONObject(i)));
                }
            }
        }
        return reciver;
    }
}
