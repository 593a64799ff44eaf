/*
 * Vertical stack of text buttons anchored bottom-end in a FrameLayout parent, built from a
 * float_button JSON array; each click opens that entry's url with ACTION_VIEW. setData reads the
 * array directly, and haveFloatField is the presence check it relies on.
 */
package com.fenralia.app.model.view.floatwin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表右下角的浮动按钮组，数据为列表回复中的 float_button 数组（title、url）
 */
public class FloatButtonGroup extends LinearLayout {

    public FloatButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    /**
     * False for null data, a missing array or an empty one.
     */
    public static boolean haveFloatField(JSONObject data) {
        return data != null && data.optJSONArray("float_button") != null && data.optJSONArray("float_button").length() > 0;
    }

    public void setData(JSONObject data) {
        // Clearing first makes repeated calls replace the buttons rather than append.
        removeAllViews();
        JSONArray buttons = data.optJSONArray("float_button");
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            TextView view = new TextView(getContext());
            view.setText(button.optString("title"));
            // Captured per button, so each listener opens its own url.
            String url = button.optString("url");
            view.setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
            addView(view);
        }
    }
}
