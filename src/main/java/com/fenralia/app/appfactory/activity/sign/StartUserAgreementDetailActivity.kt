/*
 * Opens one of two agreement pages, chosen by the int stored under the "type" extra. It paints the
 * status bar white, sets a matching title and puts a StartUserAgreementFragment built from the
 * same value into frame_content. The companion's startActivity is how callers open it with the
 * type attached.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.StartUserAgreementFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class StartUserAgreementDetailActivity : AppCompatActivity() {

    var tvTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.WHITE
        }
        setContentView(R.layout.activity_start_user_agreement_detail)

        findViewById<View>(R.id.image_back).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvTitle = findViewById(R.id.new_detail_title)
        // A missing extra reads as 0, which is the user-agreement type. Any other value leaves the
        // title as the layout sets it, but still reaches the fragment.
        when (intent.getIntExtra(type, 0)) {
            TYPE_USER_AGREEMENT -> {
                tvTitle?.let {
                    it.text = "用户服务协议"
                }
            }

            TYPE_PRIVACY_POLICY -> {
                tvTitle?.let {
                    it.text = "隐私政策"
                }
            }
        }

        val intExtra = intent.getIntExtra(type, 0)
        val fragment = StartUserAgreementFragment.getInstance(intExtra)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_content, fragment)
        // Allowing state loss lets the commit go through even if the activity's state has already
        // been saved.
        ft.commitAllowingStateLoss()
    }


    companion object {
        /**
         * Extra key shared by the launcher below and by onCreate; the two int constants are the
         * values it carries.
         */
        const val type: String = "type"
        const val TYPE_USER_AGREEMENT: Int = 0
        const val TYPE_PRIVACY_POLICY: Int = 1
        /**
         * 打开对应类型的协议页面
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            type: Int,
            activityClass: Class<*> = StartUserAgreementDetailActivity::class.java
        ) {
            // activityClass lets a caller launch another activity class with the same extra; it
            // defaults to this one.
            var intent = Intent(context, activityClass)
            intent.putExtra(this.type, type)
            context.startActivity(intent)
        }
    }
}
