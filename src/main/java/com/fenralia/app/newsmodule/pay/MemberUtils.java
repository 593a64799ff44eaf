/*
 * Per-user singleton that fetches membership info over HTTP and fans the result out to registered
 * observers on the main thread. getInstance picks or replaces the instance for a user id,
 * observers register on it, and the static refreshMemberInfo then requests member/info for that
 * instance's user. Every outcome is delivered: a parsed MemberInfo, or null on network failure, an
 * unreadable body or a reply without a data object.
 */
package com.fenralia.app.newsmodule.pay;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 当前用户的会员信息：刷新后通知观察者（主线程），取不到时通知 null
 */
public class MemberUtils {
    /**
     * Holds one user's instance; asking for another user id replaces it, and observers registered
     * on the old instance are no longer reached by refreshMemberInfo.
     */
    private static MemberUtils instance;
    private final String userId;
    private final List<MemberInfoObserver> observers = new ArrayList<>();

    public interface MemberInfoObserver {
        void onChanged(MemberInfo memberInfo);
    }

    private MemberUtils(String userId) {
        this.userId = userId;
    }

    public static synchronized MemberUtils getInstance(String userId) {
        // The same user id returns the existing instance with its observers intact.
        if (instance == null || !instance.userId.equals(userId)) {
            instance = new MemberUtils(userId);
        }
        return instance;
    }

    public void registerMemberInfoObserver(MemberInfoObserver observer) {
        observers.add(observer);
    }

    public void unregisterMemberInfoObserver(MemberInfoObserver observer) {
        observers.remove(observer);
    }

    /**
     * Acts on whichever instance getInstance last stored; before any getInstance call it returns
     * without sending a request.
     */
    public static void refreshMemberInfo() {
        // Captured in a local so the callbacks notify the instance that sent the request even if
        // getInstance swaps the static field meanwhile.
        MemberUtils utils = instance;
        if (utils == null) {
            return;
        }
        // OkHttp calls back on a worker thread, so results are posted to the main looper before
        // observers see them.
        Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(DataInvokeUtil.ServerURL + "member/info").newBuilder()
                .addQueryParameter("userid", utils.userId).build();
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> utils.notifyObservers(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MemberInfo info = null;
                try {
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    if (data != null) {
                        // optBoolean gives false for a missing is_vip, so a data object without it
                        // reads as not a member.
                        info = new MemberInfo(data.optBoolean("is_vip"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MemberInfo result = info;
                handler.post(() -> utils.notifyObservers(result));
            }
        });
    }

    private void notifyObservers(MemberInfo info) {
        // Iterates a copy so an observer may unregister itself inside onChanged without a
        // ConcurrentModificationException.
        for (MemberInfoObserver observer : new ArrayList<>(observers)) {
            observer.onChanged(info);
        }
    }
}
