// Stand-in for the Baidu map SDK's PoiSearch (not served): there is no map service here, so the
// nearby search asks the app's server stand-in for its stored places ("map/poi/nearby") and
// answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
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

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        String url = DataInvokeUtil.ServerURL + "map/poi/nearby?keyword=" + android.net.Uri.encode(option.keyword)
                + "&lat=" + option.location.latitude + "&lng=" + option.location.longitude
                + "&radius=" + option.radius + "&pageNum=" + option.pageNum + "&pageCapacity=" + option.pageCapacity;
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request reaches the listener the same way as "no places found": a
                // result whose list is null. Baidu's result carries an error code that tells the
                // two apart.
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<PoiInfo> list = null;
                try {
                    JSONArray array = new JSONObject(response.body().string()).getJSONArray("data");
                    if (array.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(parse(array.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    list = null;
                }
                deliver(list);
            }
        });
        return true;
    }

    private void deliver(List<PoiInfo> list) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(list));
            }
        });
    }

    /** 服务器返回的一个地点 */
    public static PoiInfo parse(JSONObject o) {
        PoiInfo info = new PoiInfo();
        info.uid = o.optString("uid");
        info.name = o.optString("name");
        info.address = o.optString("address");
        info.city = o.optString("city");
        info.location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        return info;
    }
}
