package com.tencent.qcloud.ugckit;

/**
 * 短视频录制的来源标记：录制完成后随 TCVideoEvent 发回，调用方据此认领结果
 */
public class UGCKitConstants {
    /** 圈子发帖 */
    public static final int TCVIDEO_FROM_UI_QUANZI = 1;
    /** 话题页 */
    public static final int TCVIDEO_FROM_UI_HUATI = 3;
    /** 发帖页 */
    public static final int TCVIDEO_FROM_UI_DEFAULT = 2;

    public static int TCVIDEO_FROM_UI;
    public static int TCVIDEO_FROM_UI_HASH_CODE;
}
