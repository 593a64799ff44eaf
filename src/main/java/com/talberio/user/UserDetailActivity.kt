package com.talberio.user

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.appfactory.activity.sign.JSCNUserProfileActivity

/** 用户资料：转到资料编辑页 */
class UserDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, JSCNUserProfileActivity::class.java))
        finish()
    }
}
