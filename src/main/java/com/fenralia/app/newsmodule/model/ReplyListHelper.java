package com.fenralia.app.newsmodule.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表一页：页码、总页数、回复
 */
public class ReplyListHelper {

    private int page;
    private int pages;
    private final List<ReplyCommentItem> replyCommentItemList = new ArrayList<>();

    public static ReplyListHelper parse(JSONObject data) {
        ReplyListHelper helper = new ReplyListHelper();
        helper.page = data.optInt("page");
        helper.pages = data.optInt("pages");
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            helper.replyCommentItemList.add(ReplyCommentItem.parse(list.optJSONObject(i)));
        }
        return helper;
    }

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public List<ReplyCommentItem> getReplyCommentItemList() {
        return replyCommentItemList;
    }
}
