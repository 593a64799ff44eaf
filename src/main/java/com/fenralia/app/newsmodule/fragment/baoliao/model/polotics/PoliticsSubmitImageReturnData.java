package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/**
 * 图片上传的返回：state 200 为成功，data.returnPaths 为服务端保存的路径（与上传顺序一致）
 */
public class PoliticsSubmitImageReturnData {
    private int state;
    private PoliticsImageReturnData data;

    public int getState() {
        return state;
    }

    public PoliticsImageReturnData getData() {
        return data;
    }
}
