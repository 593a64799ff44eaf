/*
 * Runs the first step of account cancellation. It checks that the user is logged in, sends an SMS
 * code to the stored mobile number and, once at least four characters are typed, forwards the code
 * to UserLogoutSureActivity. The resend button is locked by a one-second Timer countdown whose
 * ticks run on the UI thread and update the shared timeCount and timer fields; onDestroy cancels
 * that timer. The captcha request reports back through this class's success and fault callbacks,
 * which close the progress dialog shown when the request was sent.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.utils.RSAUtils

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_user_logout.*

import org.jetbrains.anko.textColor

class UserLogoutActivity : BaseSignActivity(), DataInvokeCallBack<BaseMessageReciver?> {
    /**
     * Built with this activity as its callback, so replies arrive in success or fault.
     */
    private val invoker = GetMobileCaptchaDataInvoker(this)
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout
    }

    private var progressDialog: SimpleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            toast("您未登录不能进行该操作！")
            finish()
        }
        new_detail_title.text = "身份验证"
        new_detail_title.visibility = View.VISIBLE
        val layoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = layoutParams
        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        tv_tip_phone.text = "验证码将发送至：" + userInfo.mobile
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, three characters leave the button grey (#E9E9E9) and unclickable,
                // and the fourth switches it to the theme tint and makes it clickable.
                if (ed_code.text.length >= 4) {
                    tv_submit.isClickable = true
                    // mutate gives this view its own drawable state, so tinting does not change
                    // other users of the same resource.
                    val drawable = ContextCompat.getDrawable(this@UserLogoutActivity, R.drawable.party_sumbit_btn)?.mutate()
                    tv_submit.background = Utility.tintDrawable(DefaultBgUtil.getTintColor(this@UserLogoutActivity), drawable)
                } else {
                    tv_submit.isClickable = false
                    val drawable = ContextCompat.getDrawable(this@UserLogoutActivity, R.drawable.party_sumbit_btn)?.mutate()
                    tv_submit.background = Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable)
                }
            }
        })

        tv_get_verification_code.textColor = DefaultBgUtil.getTintColor(this)
        val stroke = ContextCompat.getDrawable(this, R.drawable.red_dp5_empty_border)?.mutate()
        if (stroke is GradientDrawable) {
            stroke.setStroke(resources.getDimensionPixelSize(R.dimen.dimen1),DefaultBgUtil.getTintColor(this))
        }
        tv_get_verification_code.background = stroke
        tv_get_verification_code.setOnClickListener {
            val phone = try {
                // The mobile number is RSA-encrypted with the app's public key; if encryption
                // throws, an empty string is sent instead.
                RSAUtils.encrypt(userInfo.mobile,resources.getString(R.string.rsa_public_key))
            } catch (e: Exception){
                ""
            }
            invoker.getMobileCaptcha(phone, "9")
            progressDialog?.updateText(R.string.isgetinvalidatanum_wait)
            progressDialog?.show()
            // Disabling the button blocks a second request and a second timer while the countdown
            // runs.
            tv_get_verification_code.isClickable = false
            timeCount = 60
            // A fresh Timer is needed on each click because a cancelled java.util.Timer refuses
            // new tasks.
            timer = Timer()
            // one tick per second until the resend button is enabled again
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // With a zero initial delay the first tick fires at once, so the label
                        // reads 59s straight away and the button unlocks on the 60th tick, about
                        // 59 seconds after the click.
                        timeCount--
                        if (timeCount <= 0) {
                            timer.cancel()
                            tv_get_verification_code.isClickable = true
                            tv_get_verification_code.text = "获取验证码"
                        } else {
                            tv_get_verification_code.text = "${timeCount}s"
                        }
                    }
                }
            }, 0L, 1000L)
        }

        // The starting look matches the state for fewer than four typed characters.
        tv_submit.background = Utility.tintDrawable(Color.parseColor("#E9E9E9"),  ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)?.mutate())

        tv_submit.setOnClickListener {
            val intent = Intent(this,UserLogoutSureActivity::class.java)
            // The code is passed on in plain text, and the next screen encrypts it before sending.
            intent.putExtra("verify",ed_code.text.toString())
            startActivity(intent)
            // Finishing here means that backing out of the next screen does not return to this
            // one.
            finish()
        }

       // This is set after setOnClickListener because registering a click listener makes a view
       // clickable again.
       tv_submit.isClickable = false
    }


    /**
     * The click handler resets these and the timer ticks change them inside runOnUiThread, so both
     * are only touched on the UI thread.
     */
    var timeCount = 60
    var timer = Timer()

    override fun fault(notUse: Any?) {
        progressDialog?.dismiss()
        toast("发送验证码失败")
    }

    override fun success(reciver: BaseMessageReciver?) {
        progressDialog?.dismiss()
        // A null reply counts as a failure, the same as a false state.
        if (null != reciver && reciver.state) {
            toast("发送验证码成功")
        } else {
            toast("发送验证码失败")
        }
    }
}
