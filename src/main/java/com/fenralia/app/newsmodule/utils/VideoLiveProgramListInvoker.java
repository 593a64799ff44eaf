/*
 * Requests a live channel's program list for one day. The video id and date go into the query
 * string, and CallInvoker.get receives the URL, an empty LiveProgramListReciver to fill, and
 * false, unlike the article list invokers here, which pass true.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * 直播频道某天的节目单接口，结果在主线程回调
 */
public class VideoLiveProgramListInvoker extends CallInvoker<LiveProgramListReciver> {

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        super(callBack);
    }

    /**
     * @param date yyyy-MM-dd
     */
    public void getLiveVideoProgramList(String videoId, String date) {
        get(DataInvokeUtil.ServerURL + "live/programs?id=" + videoId + "&date=" + date, new LiveProgramListReciver(), false);
    }
}
