/*
 * Exposes one list of returned paths, which is null until the field is filled.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/**
 * 图片上传的结果：服务端保存的路径（与上传顺序一致）
 */
public class PoliticsImageReturnData {
    private List<String> returnPaths;

    public List<String> getReturnPaths() {
        return returnPaths;
    }
}
