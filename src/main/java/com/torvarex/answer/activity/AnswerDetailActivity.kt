package com.torvarex.answer.activity

import android.os.Bundle
import android.widget.TextView
import com.fenralia.app.model.activity.BaseBackActivity
import com.google.android.answer.R
import com.torvarex.answer.api.AnswerDataInvoker

/**
 * 回答详情：问题标题与回答正文
 */
class AnswerDetailActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("INTERACTION_TITLE")
        AnswerDataInvoker().getAnswerDetail(intent.getIntExtra("ANSWER_ID", -1)) {
            findViewById<TextView>(R.id.text_content).text = it?.optString("textContent") ?: "回答不存在"
        }
    }
}
