package com.talberio.user

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talberio.user.fragment.StatisticsFragment

/** 数据统计页 */
class StatisticsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_content, StatisticsFragment()).commit()
        }
    }
}
