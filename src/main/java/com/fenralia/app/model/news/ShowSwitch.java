/*
 * Plain holder of five public boolean flags with no logic; each is false until assigned.
 */
package com.fenralia.app.model.news;

/**
 * 文章行显示开关：点击数、互动数、发布时间、来源、评论
 */
public class ShowSwitch {
    public boolean allowShowHitCount;
    public boolean allowShowInteractionCount;
    public boolean allowShowPublishDate;
    public boolean allowShowSource;
    public boolean allowShowComment;
}
