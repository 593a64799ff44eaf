package com.fenralia.app.appfactory.adaptor;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.model.SearchByesitem;

/**
 * 新闻搜索结果行：标题（关键词标红）、时间、图片
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchByesitem, BaseViewHolder> {

    public String keyWord;
    public String type;

    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchByesitem item) {
        helper.setText(R.id.search_title, markKeyWord(item.title, keyWord));
        helper.setText(R.id.search_time, item.publishdate_format);
        helper.setGone(R.id.author_layout, false);
        ImageView logo = helper.getView(R.id.search_logo);
        helper.setGone(R.id.search_logo, !TextUtils.isEmpty(item.logo));
        FunKt.loadInto(logo, item.logo);
    }

    /**
     * 标题中每处关键词标红
     */
    public static CharSequence markKeyWord(String title, String keyWord) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyWord)) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        int start = title.indexOf(keyWord);
        while (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = title.indexOf(keyWord, start + keyWord.length());
        }
        return text;
    }
}
