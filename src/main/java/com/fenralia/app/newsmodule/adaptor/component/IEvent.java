package com.fenralia.app.newsmodule.adaptor.component;

/**
 * 持有订阅或请求的行：丢弃前调用 destroy 释放
 */
public interface IEvent {
    void destroy();
}
