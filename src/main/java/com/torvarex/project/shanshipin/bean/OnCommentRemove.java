package com.torvarex.project.shanshipin.bean;

/**
 * EventBus 事件：主评论已删除
 */
public class OnCommentRemove {
}
