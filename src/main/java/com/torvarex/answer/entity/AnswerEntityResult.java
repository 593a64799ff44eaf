package com.torvarex.answer.entity;

import java.util.List;

/**
 * 问题列表回复
 */
public class AnswerEntityResult {
    public Data data;

    public static class Data {
        public List<AnswerEntity> meta;
    }
}
