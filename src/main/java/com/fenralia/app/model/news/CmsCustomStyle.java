/*
 * Holds an article's list style type and image paths; Serializable so it can be passed whole.
 */
package com.fenralia.app.model.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章的 CMS 自定义列表样式：样式类型与图片
 */
public class CmsCustomStyle implements Serializable {
    /** 7 大图 16:9，11 大图 1:1，其他 12:5 */
    public int type;
    /**
     * Starts as an empty list rather than null.
     */
    private List<String> imgPath = new ArrayList<>();

    public List<String> getImgPath() {
        return imgPath;
    }
}
