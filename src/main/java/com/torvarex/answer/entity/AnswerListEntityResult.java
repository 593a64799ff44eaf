package com.torvarex.answer.entity;

import java.util.List;

/**
 * 回答列表回复
 */
public class AnswerListEntityResult {
    public Data data;

    public static class Data {
        public List<AnswerListEntity> meta;
    }
}
