package com.talberio.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenralia.app.appfactory.activity.sign.BiometricsActivity
import com.fenralia.app.appfactory.activity.sign.JSCNUserProfileActivity
import com.fenralia.app.appfactory.activity.sign.RetrievePasswordActivity
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity
import com.fenralia.app.appfactory.fragment.setting.DeclareFragment
import com.fenralia.app.appfactory.fragment.setting.NumberGuidFragment

/**
 * 设置：资料、密码、应用锁、协议与声明、注销帐号
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        open(R.id.set_profile, JSCNUserProfileActivity::class.java)
        open(R.id.set_password, RetrievePasswordActivity::class.java)
        open(R.id.set_biometrics, BiometricsActivity::class.java)
        agreement(R.id.set_agreement, UserAgreementDetailActivity.TYPE_USER_AGREEMENT)
        agreement(R.id.set_privacy, UserAgreementDetailActivity.TYPE_PRIVACY_POLICY)
        agreement(R.id.set_logout_account, UserAgreementDetailActivity.TYPE_LOGOUT_ACCOUNT)
        show(R.id.set_declare) { DeclareFragment() }
        show(R.id.set_number_guide) { NumberGuidFragment() }
    }

    private fun open(id: Int, activity: Class<*>) =
        findViewById<View>(id).setOnClickListener { startActivity(Intent(this, activity)) }

    private fun agreement(id: Int, type: Int) =
        findViewById<View>(id).setOnClickListener { UserAgreementDetailActivity.startActivity(this, type) }

    /** 声明类页面显示在本页上层，返回键关闭 */
    private fun show(id: Int, fragment: () -> Fragment) = findViewById<View>(id).setOnClickListener {
        supportFragmentManager.beginTransaction().replace(R.id.frame_content, fragment())
            .addToBackStack(null).commit()
    }
}
