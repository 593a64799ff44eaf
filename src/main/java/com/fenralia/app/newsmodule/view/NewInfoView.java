/*
 * Inflates a fixed info-row layout into itself and fills three text views from an article, hiding
 * any view whose text is empty.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

/**
 * 列表行底部信息：来源、评论数、发布时间（无值的项隐藏）
 */
public class NewInfoView extends LinearLayout {

    public NewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.news_info_view, this);
    }

    public void setData(ArticleItem item) {
        show(R.id.infoSource, item.getReferName());
        // A count of 0 or less passes null, so that item hides; a count of 12, for example, shows
        // "12评论".
        show(R.id.infoComment, item.getCommentCount() > 0 ? item.getCommentCount() + "评论" : null);
        show(R.id.infoTime, item.getPublishdate_format());
    }

    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
