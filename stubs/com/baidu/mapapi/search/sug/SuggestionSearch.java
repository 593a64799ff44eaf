// Stand-in for the Baidu map SDK's SuggestionSearch (not served): asks the app's server stand-in
// for its stored places in the city whose name holds the keyword ("map/poi/suggestion") and
// answers on the main thread.
package com.baidu.mapapi.search.sug;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String url = DataInvokeUtil.ServerURL + "map/poi/suggestion?city=" + Uri.encode(option.city)
                + "&keyword=" + Uri.encode(option.keyword);
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request reaches the listener as a result whose list is null, with no
                // error code to mark it, unlike Baidu's result.
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<SuggestionResult.SuggestionInfo> list = null;
                try {
                    JSONArray array = new JSONObject(response.body().string()).getJSONArray("data");
                    list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = o.optString("name");
                        info.city = o.optString("city");
                        info.district = o.optString("district");
                        info.uid = o.optString("uid");
                        info.pt = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
                        list.add(info);
                    }
                } catch (Exception e) {
                    list = null;
                }
                deliver(list);
            }
        });
        return true;
    }

    private void deliver(List<SuggestionResult.SuggestionInfo> list) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult(list));
            }
        });
    }
}
