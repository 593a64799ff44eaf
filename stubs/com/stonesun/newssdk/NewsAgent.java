// Stand-in for the news-recommend vendor SDK (com.stonesun.newssdk, not served). Its recommend
// page lists the articles the app server holds under the page's tag (as a catalogue id).
package com.stonesun.newssdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.jzdata.uartestdemo.WebShare;
import com.jzdata.uartestdemo.WebViewContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class NewsAgent {

    private static final Map<String, Fragment> fragments = new HashMap<>();
    static Activity activity;
    static WebShare share;
    static WebViewContentActivity contentActivity;

    public static void init(Activity context) {
        activity = context;
    }

    public static void setShowShare(WebShare webShare, String page) {
        share = webShare;
    }

    public static void setContentViewActivity(WebViewContentActivity content, String page) {
        contentActivity = content;
    }

    public static void createDefaultRecomFragment(String name, String tag, String page) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment fragment = new RecomFragment();
        fragment.setArguments(args);
        fragments.put(name, fragment);
    }

    public static Fragment getDefaultRecomFragment(String name) {
        return fragments.get(name);
    }

    /** 推荐列表：标题一行一条 */
    public static class RecomFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView list = new ListView(inflater.getContext());
            ArrayAdapter<String> titles = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
            list.setAdapter(titles);
            Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "article/list?page=1&pagesize=20&catid="
                    + requireArguments().getString("tag")).build();
            DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    try {
                        JSONArray rows = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("list");
                        new Handler(Looper.getMainLooper()).post(() -> {
                            for (int i = 0; i < rows.length(); i++) {
                                titles.add(rows.optJSONObject(i).optString("title"));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return list;
        }
    }
}
