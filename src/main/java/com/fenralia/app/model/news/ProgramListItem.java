/*
 * Describes one live-guide entry and classifies it against the device clock at call time.
 * getItemState parses both time strings through DateParse on every call, so its answer changes as
 * time passes without any stored state.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.assembly.util.DateParse;

import java.io.Serializable;

/**
 * 直播节目单中的一个节目：开始、结束时间（yyyy-MM-dd HH:mm:ss），回看地址
 */
public class ProgramListItem implements Serializable {

    public String name;
    public String starttime;
    public String endtime;
    /** 回看地址，节目结束且可回看时才有 */
    public String playurl;

    /** 节目状态：已结束不可回看、可回看、直播中、未开始 */
    public enum GuideItemState {
        NONE, REPLAY, LIVE, COMING_SOON
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * Checks run in order: with start 10:00 and end 11:00, now 9:00 gives COMING_SOON, now 10:30
     * gives LIVE, and now 11:30 gives REPLAY or NONE depending on playurl.
     */
    public static GuideItemState getItemState(ProgramListItem item) {
        long now = System.currentTimeMillis();
        if (DateParse.parseDate(item.starttime, null).getTime() > now) {
            return GuideItemState.COMING_SOON;
        }
        if (DateParse.parseDate(item.endtime, null).getTime() > now) {
            return GuideItemState.LIVE;
        }
        return item.playurl == null || item.playurl.isEmpty() ? GuideItemState.NONE : GuideItemState.REPLAY;
    }
}
