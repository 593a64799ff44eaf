/*
 * InteractDataInvoker calls exactly one of these per request, on the main thread.
 */
package com.fenralia.app.interactsdk.ui.iview;

import com.fenralia.app.interactsdk.model.AmbushDetail;

/**
 * 页面互动活动数据的展示
 */
public interface InteractDataIView {
    /** 本页没有活动 */
    void noInteract();

    void showInteractData(AmbushDetail ambushDetail);
}
