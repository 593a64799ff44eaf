/*
 * One saved video from an upload reply, read through getters only.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/**
 * 上传后保存的一个视频文件：文件名与访问地址
 */
public class VideoReturnData {
    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }
}
