package com.fenralia.app.cloud.ijkplayersdk.video;

/**
 * 多窗口播放的广播动作
 */
public class MultiUtils {
    /** 退出全屏 */
    public static final String outFullbord = "com.fenralia.multi.outFullbord";
    /** 关闭播放 */
    public static final String closeThe = "com.fenralia.multi.closeThe";
}
