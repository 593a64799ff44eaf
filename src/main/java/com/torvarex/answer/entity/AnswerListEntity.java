package com.torvarex.answer.entity;

/**
 * 回答
 */
public class AnswerListEntity {
    public int id;
    public int interactionId;
    public String textContent;
    /** 首个素材类型：img、video，其他为文字 */
    public String firstMaterial;
    public String img;
    /** 行样式：1 文字，2 图片，3 视频 */
    public int replyType;
}
