package com.fenralia.app.newsmodule.model;

/**
 * 回复列表里"全部回复"分隔行
 */
public class ReplyAllTag {
}
