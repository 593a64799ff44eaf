/*
 * Runs the "change password" screen for the signed-in user, whose stored mobile number is shown
 * masked and is used as the account for every request. Tapping the code button RSA-encrypts that
 * number and asks GetMobileCaptchaDataInvoker for a code. On success a Handler counts down once
 * per second, then re-enables the button. The reset button only becomes tappable once a password
 * and a code are typed. resetPassword validates the fields, encrypts account, both passwords and
 * the code, and sends them through FindpswDate with this activity as the callback; a reply holding
 * "data" logs the user out everywhere and finishes.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.FindpswDate
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.nav2.noLoginUI
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer
import com.fenralia.app.user.broad.LoginBroadcast
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.ShenceCollectUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.RSAUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RetrievePasswordActivity : BaseBackActivity(), View.OnClickListener, DataInvokeCallBack<BaseMessageReciver?> {
    /**
     * 获取手机验证码logic
     */
    private var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null
    /**
     * Seconds left in the code-resend countdown; the handler reads and decrements it and puts it
     * back to 60 once it reaches 0.
     */
    var time = 60

    /**
     * Every message draws one tick and reschedules itself. From 60 it shows "60s…" down to "1s…"
     * and re-enables the button on the 61st message, about 60 seconds after the first.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                // Only reached after the count has run out; resetting first means the next code
                // request starts again from 60.
                if (time == 0) {
                    time = 60
                    findViewById<TextView>(R.id.btn_code).isEnabled = true
                    findViewById<TextView>(R.id.btn_code).text = "获取验证码"
                } else {
                    findViewById<TextView>(R.id.btn_code).text = "$time" + "s后重新获取"
                    time--
                    sendEmptyMessageDelayed(1, 1000)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_retrieve_password
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var title = intent.getStringExtra("title")
        if (TextUtils.isEmpty(title)) {
            title = "修改密码"
        }
        setTitle(title)

        // initView comes before initInvoker. A click can only arrive after onCreate returns, so
        // both invokers exist by then.
        initView()
        val mQMUIStatusBarView = findViewById<View?>(R.id.top_layout)
        mQMUIStatusBarView?.setBackgroundColor(Color.WHITE)
        initInvoker()
    }

    /**
     * 手机号
     */
    private var phoneNumber: String? = null
    /**
     * Created in initInvoker and used by resetPassword, so it is only usable after onCreate has
     * run.
     */
    var findpswDate: FindpswDate? = null

    private fun initView() {
        // The number comes from the stored user info, not from user input, so this screen only
        // works on the account already signed in.
        val userInfo = UserInfo.getUserInfo(this)
        // 手机号
        phoneNumber = userInfo.mobile

        // The masking keeps the first 3 and the characters at 7–10 of an 11-digit number, e.g.
        // 13812345678 → 138****5678. A shorter number makes substring throw; the catch swallows it
        // and the notice keeps its layout text. A null number prints "null" in both places.
        try {
            findViewById<TextView>(R.id.text_notice).setText(
                "您正在修改手机号为" + phoneNumber?.substring(0, 3) + "****" + phoneNumber?.substring(
                    7,
                    11
                ) + "的账号密码"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val mText = findViewById<TextView>(R.id.btn_code)
        mText.setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_share).visibility = View.GONE
        // Starts faded and not clickable until both watched fields have text.
        resetLoginButtonState(false)
        // Both watchers run the same check, so the order of typing does not matter. The confirm
        // field is not watched, so its emptiness is only caught in resetPassword.
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text) && !TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_verify).text
                    )
                ) {
                    resetLoginButtonState(true)
                } else {
                    resetLoginButtonState(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.edit_verify).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text) && !TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_verify).text
                    )
                ) {
                    resetLoginButtonState(true)
                } else {
                    resetLoginButtonState(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * 初始化网络请求类Logic
     */
    private fun initInvoker() {
        getMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(
            object : DataInvokeCallBack<BaseMessageReciver?> {
                override fun success(data: BaseMessageReciver?) {
                    // A null reply throws here, before any toast or countdown.
                    data!!
                    if (data.state) {
                        ToastUtil.show(
                            this@RetrievePasswordActivity,
                            R.string.getinvalidatanum_success
                        )
                        // Disabling the button before starting the countdown stops a second
                        // request while the timer runs; the handler turns it back on at 0.
                        findViewById<TextView>(R.id.btn_code).isEnabled = false
                        handler.sendEmptyMessage(1)
                    } else {
                        var errorObj: JSONObject? = null
                        var error_description: String =
                            getString(R.string.getinvalidatanum_failed)
                        // The server's error.description is shown when present; otherwise the
                        // generic failure string is used.
                        val res = data.orginData.optJSONObject("error")
                        if (null != res) {
                            errorObj = res
                            error_description =
                                errorObj.optString("description", error_description)
                        }
                        errorObj?.optInt("code")

                        Utility.showToast(this@RetrievePasswordActivity, error_description)
                        Log.d(TAG, data.orginData.toString())
                    }
                }

                override fun fault(data: Any) {
                    ToastUtil.show(
                        this@RetrievePasswordActivity,
                        R.string.getinvalidatanum_failed
                    )
                }
            })

        // The activity itself is the callback, so results come back through success and fault
        // below.
        findpswDate = FindpswDate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown ticks so the handler does not keep touching views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets both look and behaviour. Alpha is 0.5 when disabled and 1 when enabled, and the theme
     * tint is reapplied each time. Clickability is what actually blocks taps.
     */
    fun resetLoginButtonState(isClickale: Boolean) {
        val mainColorInt = DefaultBgUtil.getTintColor(this)
        if (!isClickale) {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).setAlpha(0.5f)
        } else {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).setAlpha(1f)
        }
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setBackgroundColor(mainColorInt)
        //内部使用的是clickable而不是enable
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setClickable(isClickale)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_code) {
            // The code request reuses the stored number, RSA-encrypted with the app's public key
            // when encryption succeeds.
            var account = this.phoneNumber

            try {
                account = RSAUtils.encrypt(
                    account,
                    resources.getString(R.string.rsa_public_key)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            getMobileCaptchaDataInvoker!!.getMobileCaptcha(account, "2")
        } else if (id == R.id.btn_reset_password) {
            // resetPassword runs only when isFastClick() returns true.
            if (isFastClick()) {
                resetPassword()
            }
        } else if (id == R.id.image_back) {
            finish()
        }
        // Runs for every click, including ids none of the branches handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Checks run in a fixed order: empty code, then empty password or confirmation, then length
     * and match. With bounds 6 and 16, "abc12"/"abc12" fails on length. "abcdef"/"abcdeg" fails on
     * the mismatch. Both cases show the same length toast.
     */
    private fun resetPassword() {
        // 密码
        val password =
            findViewById<EditText>(R.id.et_password).text.toString()
        // 确认密码
        val confirmPassword =
            findViewById<EditText>(R.id.et_password_confirm).text.toString()
        // 验证码
        val code =
            findViewById<EditText>(R.id.edit_verify).text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "验证码不能为空")
            return
        }

        // 最小密码长度
        val minPWLength: Int = resources.getInteger(R.integer.min_password_len)
        // 最大密码长度
        val maxPWLength: Int = resources.getInteger(R.integer.max_password_len)
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(this, "密码不能为空")
            return
        } else if (minPWLength <= password.length && password.length <= maxPWLength && password == confirmPassword) {
            // 加密后的密码
            var ePassword = password
            // 加密后的确认密码
            var cPassword = confirmPassword
            try {
                ePassword = RSAUtils.encrypt(
                    ePassword,
                    resources.getString(R.string.rsa_public_key)
                )
                cPassword = RSAUtils.encrypt(
                    cPassword,
                    resources.getString(R.string.rsa_public_key)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            var account = phoneNumber

            var eCode = code
            try {
                account = RSAUtils.encrypt(
                    account,
                    resources.getString(R.string.rsa_public_key)
                )
                eCode = RSAUtils.encrypt(
                    eCode,
                    resources.getString(R.string.rsa_public_key)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The plain values are encrypted one by one with the same public key, and the account
            // is encrypted again on each attempt.
            findpswDate!!.Findpsw(account, ePassword, cPassword, eCode, this)
        } else {
            ToastUtil.show(this, "密码长度必须为6到16位")
        }
    }

    /**
     * Result for the FindpswDate request. The raw reply is written to a cache file before it is
     * checked. Success is judged only by a "data" object being present, not by a state flag.
     */
    override fun success(data: BaseMessageReciver?) {
        val fileName = FileUtil.CACHE + "findpsw_succ.txt"
        data!!
        FileUtil.saveTextFile(fileName, "" + data.orginData)
        Log.d(TAG, data.message)
        val datas = data.orginData.optJSONObject("data")
        if (datas != null) {
            Utility.showToast(this, R.string.modify_success)

            val intent =
                Intent(this, ReSetPasswordSuccessActivity::class.java)
            startActivity(intent)

            // The success screen is started and the personal page is told to close before the
            // logout steps below.
            EventBus.getDefault().post(OnClosePersonalPage())

            //退出登录
            //免登帐号退出 重新登陆
            AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(this@RetrievePasswordActivity),false);
            UserInfo.loginOut(this)
            //clear Cookie
            WebBrowserCookie.clearCookie(this)
            noLoginUI()
            EventBus.getDefault().post(LoginEvent(LoginEvent.LoginOut))
            SDKUserTransfer.mofunLoginOut()
            // Broadcasts a fresh, empty UserInfo so listeners see a logged-out status.
            LoginBroadcast.sendLoginStatusBorad(UserInfo(), this, true)
            ShenceCollectUtils.logout(this)
            finish()
        } else {
            ToastUtil.show(this, R.string.modify_faield)
            Log.d(TAG, data.orginData.toString())
        }
    }

    override fun fault(data: Any?) {
        ToastUtil.show(this, R.string.modify_faield)
    }

    override fun getMainColor(): Int {
        return Color.WHITE
    }

    override fun getContent_show_top_color(): String {
        // Besides returning the title text colour, this paints the title bar white as a side
        // effect.
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
