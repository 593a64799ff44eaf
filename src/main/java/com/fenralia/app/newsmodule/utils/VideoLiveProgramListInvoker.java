package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播频道某天的节目单接口，结果在主线程回调
 */
public class VideoLiveProgramListInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataInvokeCallBack<LiveProgramListReciver> callBack;
    private Call call;

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * @param date yyyy-MM-dd
     */
    public void getLiveVideoProgramList(String videoId, String date) {
        String url = DataInvokeUtil.ServerURL + "live/programs?id=" + videoId + "&date=" + date;
        call = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LiveProgramListReciver reciver = new LiveProgramListReciver();
                try {
                    reciver.parse(response.body().string());
                } catch (Exception e) {
                    deliver(null, e);
                    return;
                }
                deliver(reciver, null);
            }
        });
    }

    private void deliver(LiveProgramListReciver reciver, Object fault) {
        mainHandler.post(() -> {
            if (callBack == null) {
                return;
            }
            if (reciver != null) {
                callBack.success(reciver);
            } else {
                callBack.fault(fault);
            }
        });
    }

    public void destory() {
        callBack = null;
        if (call != null) {
            call.cancel();
        }
    }
}
