/*
 * Page callbacks for like results; AddLikeDataInvoke calls success or fault on the main thread.
 */
package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * 点赞结果回调到页面
 */
public interface ILikesNumUpdate {

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object data);

    void updateLikesNum(int value);
}
