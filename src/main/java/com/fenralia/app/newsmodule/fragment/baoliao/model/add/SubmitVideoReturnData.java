/*
 * Upload reply read by Gson, with getters only.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/**
 * 视频上传的返回：state 为 true 时 data 为保存的文件
 */
public class SubmitVideoReturnData {
    private boolean state;
    /**
     * Null when the reply has no data field.
     */
    private List<VideoReturnData> data;

    public boolean isState() {
        return state;
    }

    public List<VideoReturnData> getData() {
        return data;
    }
}
