/*
 * Shows one of three text pages (user agreement, privacy policy or account-cancellation notice),
 * chosen by an int intent extra. onCreate sets the title for that type and places a
 * UserAgreementFragment built with the same type. Callers launch the screen through the
 * companion's startActivity, which writes the extra under the key that onCreate reads back.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class UserAgreementDetailActivity: BaseSignActivity() {
    val errorContent = "<div style=\" text-align:center;\">加载数据出错，请退出重新进入查看</div>"
    var tvTitle: TextView? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_user_agreement_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tvTitle = findViewById(R.id.tv_title)
        // A missing extra falls back to the user agreement. A value outside 0..2 matches no
        // branch, so the layout's own title stays, but the fragment still receives that value.
        val type = intent.getIntExtra(Companion.type, TYPE_USER_AGREEMENT)
        when (type) {
            TYPE_USER_AGREEMENT -> {
                // A non-empty statement name from the server config replaces the built-in
                // agreement title.
                val s = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name
                if (TextUtils.isEmpty(s)) {
                    tvTitle?.text = "用户服务协议"
                } else {
                    tvTitle?.text = s
                }
            }
            TYPE_PRIVACY_POLICY -> {
                tvTitle?.text = "隐私政策"
            }
            TYPE_LOGOUT_ACCOUNT -> {
                tvTitle?.text = "注销须知"
            }
        }
        val fragment = UserAgreementFragment.getInstance(type)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_content, fragment)
        // commitAllowingStateLoss lets the swap go ahead after state has been saved, where commit
        // would throw.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        const val type = "type"
        const val TYPE_USER_AGREEMENT = 0
        const val TYPE_PRIVACY_POLICY = 1
        const val TYPE_LOGOUT_ACCOUNT = 2

        @JvmStatic
        fun startActivity(context: Context, type: Int, activityClass: Class<*> = UserAgreementDetailActivity::class.java) {
            val intent = Intent(context, activityClass)
            // this.type is the companion's key constant, while the bare parameter of the same name
            // holds the value being sent.
            intent.putExtra(this.type, type)
            context.startActivity(intent)
        }
    }
}
