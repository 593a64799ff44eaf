/*
 * Builds the default share-panel cells: four platforms sharing one icon, followed by a copy-link
 * cell. Each cell uses its display label as its platform key too.
 */
package com.fenralia.app.share.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板的格子数据
 */
public class ShareGridDataUtil {

    /**
     * These labels double as platform keys, so click handling can match a cell's platform against
     * these constants.
     */
    public static final String WeiXinFriend = "微信好友";
    public static final String WeiXinCircle = "朋友圈";
    public static final String QQ = "QQ";
    public static final String SinaWeiBo = "微博";
    public static final String CopyLink = "复制链接";

    public List<ShareGridItem> BaseShareGridData = new ArrayList<>();

    /** 重新生成基础的分享平台与复制链接 */
    public void initBaseShareGridData(Context context) {
        // Cleared first, so repeated calls always leave exactly five items instead of a growing
        // list.
        BaseShareGridData.clear();
        for (String platform : new String[]{WeiXinFriend, WeiXinCircle, QQ, SinaWeiBo}) {
            BaseShareGridData.add(new ShareGridItem(platform, R.drawable.share_platform_ico, platform));
        }
        BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.share_link_ico, CopyLink));
    }
}
