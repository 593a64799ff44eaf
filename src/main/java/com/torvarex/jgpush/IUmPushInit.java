/*
 * ARouter service contract with a single call that sets up push for a context.
 */
package com.torvarex.jgpush;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 友盟推送初始化服务
 */
public interface IUmPushInit extends IProvider {
    void initPush(Context context);
}
