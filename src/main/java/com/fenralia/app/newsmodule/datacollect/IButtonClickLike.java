/*
 * Report hook for a like action; like is false for an unlike.
 */
package com.fenralia.app.newsmodule.datacollect;

/**
 * 点赞或取消点赞后上报
 */
public interface IButtonClickLike {
    void collectLike(boolean like);
}
