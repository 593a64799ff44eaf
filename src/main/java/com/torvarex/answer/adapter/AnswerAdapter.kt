package com.torvarex.answer.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerEntity

/**
 * 问题列表：标题（搜索词高亮）、最新回答、关注 / 回答按钮、更多
 */
class AnswerAdapter(data: MutableList<AnswerEntity>) : BaseQuickAdapter<AnswerEntity, BaseViewHolder>(R.layout.item_answer_question, data) {
    var keyWord = ""
    var showKeyWord = false

    override fun convert(helper: BaseViewHolder, item: AnswerEntity) {
        val title = SpannableString(item.title ?: "")
        val start = if (showKeyWord && keyWord.isNotEmpty()) title.indexOf(keyWord) else -1
        if (start >= 0) {
            title.setSpan(ForegroundColorSpan(Color.RED), start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        helper.setText(R.id.text_title, title)
        helper.setText(R.id.btn_focus_option, if (item.isConcern) "已关注" else "关注")
        helper.setGone(R.id.text_reply, item.type != 1)
        helper.setText(R.id.text_reply, item.hotInteractionreply?.textContent ?: "")
        helper.setGone(R.id.image_reply, item.type == 3 || item.type == 4)
        if (item.type == 3 || item.type == 4) {
            helper.getView<ImageView>(R.id.image_reply).load(item.hotInteractionreply.img)
        }
        helper.addOnClickListener(R.id.text_title)
            .addOnClickListener(R.id.image_option)
            .addOnClickListener(R.id.btn_focus_option)
            .addOnClickListener(R.id.btn_answer_question)
    }
}
