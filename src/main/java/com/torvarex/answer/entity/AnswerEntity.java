package com.torvarex.answer.entity;

/**
 * 问题列表项
 */
public class AnswerEntity {
    public int id;
    public String title;
    public String userId;
    public boolean isConcern;
    public String replayNumber_format;
    /** 列表行样式：1 无回答，2 文字回答，3 图片回答，4 视频回答 */
    public int type;
    public AnswerListEntity hotInteractionreply;
}
