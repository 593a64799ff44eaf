package com.torvarex.answer.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.answer.R
import com.torvarex.answer.fragment.AnswerFragmentForList

/**
 * 问题搜索：问题列表的搜索模式（showCancel）
 */
class QuestionSearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        if (savedInstanceState == null) {
            val fragment = AnswerFragmentForList()
            fragment.arguments = Bundle().apply { putBoolean("showCancel", true) }
            supportFragmentManager.beginTransaction().replace(R.id.frame_content, fragment).commit()
        }
    }
}
