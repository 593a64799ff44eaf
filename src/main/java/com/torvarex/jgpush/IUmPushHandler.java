/*
 * Service contract looked up through ARouter; the push message service calls handle with the
 * fields of each received message.
 */
package com.torvarex.jgpush;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 推送消息处理服务：收到的推送交给它建通知
 */
public interface IUmPushHandler extends IProvider {
    void handle(String title, String buildParam, String customContent, int notifyId, Context context, boolean repeatFilter);
}
