/*
 * Parses a program schedule reply into one DayProgram per entry of data.list, in reply order, each
 * holding its date and its programs built by Gson.
 */
package com.fenralia.app.model.news;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播节目单回复：data.list 每天一项，date 日期（yyyy-MM-dd），program 当天节目
 */
public class LiveProgramListReciver extends BaseMessageReciver {

    public List<DayProgram> programListItems = new ArrayList<>();

    public static class DayProgram {
        public String date;
        public List<ProgramListItem> programList = new ArrayList<>();
    }

    @Override
    public void parse(String body) throws JSONException {
        super.parse(body);
        JSONObject data = orginData.optJSONObject("data");
        // Missing data or list leaves programListItems empty; state is not checked.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        Gson gson = new Gson();
        for (int i = 0; list != null && i < list.length(); i++) {
            DayProgram day = new DayProgram();
            // optString gives an empty date when the key is absent.
            day.date = list.getJSONObject(i).optString("date");
            JSONArray programs = list.getJSONObject(i).optJSONArray("program");
            // A day without a program array is still added, with an empty list.
            for (int j = 0; programs != null && j < programs.length(); j++) {
                day.programList.add(gson.fromJson(programs.getJSONObject(j).toString(), ProgramListItem.class));
            }
            programListItems.add(day);
        }
    }
}
