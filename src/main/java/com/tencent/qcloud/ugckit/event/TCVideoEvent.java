package com.tencent.qcloud.ugckit.event;

/**
 * 短视频录制完成事件（EventBus）：视频路径、时长和发起录制的界面标记
 */
public class TCVideoEvent {
    public int fromUI;
    public int fromUIHashCode;
    public String videoPath;
    public long duration;

    public long getDuration() {
        return duration;
    }
}
