package com.torvarex.project.shanshipin.bean;

/**
 * EventBus 事件：评论的回复有变化
 */
public class OnCommentUpdate {
}
