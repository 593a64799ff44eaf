/*
 * ARouter service contract for the short video module: setup with a licence address and key, and
 * opening the recorder.
 */
package com.torvarex.ugc;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 短视频模块服务
 */
public interface IUGCSDKProvider extends IProvider {
    void initUGC(Context context, String licenceUrl, String key);

    /** 打开短视频录制 */
    void openUGCRecord(Context context);
}
