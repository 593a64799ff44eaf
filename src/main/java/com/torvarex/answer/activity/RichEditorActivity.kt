package com.torvarex.answer.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.user.model.UserInfo
import com.google.android.answer.R
import com.torvarex.answer.api.AnswerDataInvoker

/**
 * 提问（无 interaction_id）或回答问题
 */
class RichEditorActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_rich_editor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val interactionId = intent.getIntExtra("interaction_id", -1)
        val titleEdit = findViewById<EditText>(R.id.edit_title)
        title = intent.getStringExtra("questionTitle") ?: "提问"
        if (interactionId > 0) {
            titleEdit.visibility = android.view.View.GONE
        }
        findViewById<TextView>(R.id.text_publish).setOnClickListener {
            val content = findViewById<EditText>(R.id.edit_content).text.toString()
            if (content.isEmpty() || (interactionId <= 0 && titleEdit.text.isEmpty())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            AnswerDataInvoker().publish(interactionId, UserInfo.getUserInfo(this).userid, titleEdit.text.toString(), content) {
                Toast.makeText(this, if (it) "发布成功" else "发布失败", Toast.LENGTH_SHORT).show()
                if (it) finish()
            }
        }
    }
}
