/*
 * Holds the popup image address, the activity name and the link, read by Gson from the reply's
 * data object using the JSON key names.
 */
package com.fenralia.app.interactsdk.model;

import java.io.Serializable;

/**
 * 页面埋伏的互动活动：弹窗图片、活动名称和链接
 */
public class AmbushDetail implements Serializable {
    private String img_url;
    private String act_name;
    private String act_url;

    public String getImg_url() {
        return img_url;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getAct_url() {
        return act_url;
    }
}
