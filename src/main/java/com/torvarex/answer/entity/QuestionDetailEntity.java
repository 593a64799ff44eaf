package com.torvarex.answer.entity;

/**
 * 问题详情
 */
public class QuestionDetailEntity {
    public Result result;

    public static class Result {
        public Data data;
    }

    public static class Data {
        public int id;
        public String userId;
        public String title;
        public String textContent;
        public boolean isConcern;
        public String concernNumber_format;
        public String hitCount_format;
        public String replayNumber_format;
    }
}
