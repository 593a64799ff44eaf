package com.torvarex.answer.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerListEntity

/**
 * 回答列表：文字，图片 / 视频回答带封面
 */
class AnswerListAdapter(data: MutableList<AnswerListEntity>) : BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(R.layout.item_answer_reply, data) {
    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.setText(R.id.text_content, item.textContent ?: "")
        helper.setGone(R.id.image_cover, item.replyType != 1)
        if (item.replyType != 1) {
            helper.getView<ImageView>(R.id.image_cover).load(item.img)
        }
    }
}
