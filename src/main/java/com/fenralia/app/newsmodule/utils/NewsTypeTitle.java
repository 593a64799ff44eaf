/*
 * Maps an article type number to its corner label text, read from string resources through the
 * given Context.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;

/**
 * 文章类型的角标文字，无角标的类型返回空串
 */
public class NewsTypeTitle {

    public static String newstypetitle(int type, Context context) {
        switch (type) {
            case 4:
                return context.getString(R.string.news_type_special);
            case 8:
                return context.getString(R.string.news_type_activity);
            // Types without a label get an empty string rather than null, so callers can test for
            // emptiness.
            default:
                return "";
        }
    }
}
