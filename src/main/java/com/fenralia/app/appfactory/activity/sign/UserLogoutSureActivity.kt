/*
 * Performs the final step of account cancellation. When submit is tapped, it takes the code from
 * the "verify" extra, RSA-encrypts it together with the stored mobile number, and calls the logoff
 * API with the user id. The reply is converted into ResponseData through an Rx chain. A true state
 * clears the local session and notifies other parts of the app, and anything else shows a failure
 * toast. The progress dialog stays up from the tap until a reply or an error arrives.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.torvarex.answer.api.TransUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer
import com.fenralia.app.user.broad.LoginBroadcast
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.ShenceCollectUtils
import com.utils.RSAUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_user_logout_sure.*

class UserLogoutSureActivity : BaseSignActivity() {
    var progressDialog: SimpleDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout_sure
    }

    private fun initView() {

        val userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin) {
            toast("您未登录不能进行该操作！")
            finish()
        }
        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        progressDialog?.updateText("注销中，请稍后...")

        new_detail_title.text = "注销确认"
        val layoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = layoutParams
        new_detail_title.visibility = View.VISIBLE
        // Holds the code as typed on UserLogoutActivity; it is only encrypted at submit time.
        val verify = intent.getStringExtra("verify")
        tv_submit.background = Utility.tintDrawable(DefaultBgUtil.getTintColor(this), ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)?.mutate())
        tv_submit.setOnClickListener {
            progressDialog?.show()
            try {
                // Both values use the same public key resource as the captcha request on the
                // previous screen.
                val mobile = RSAUtils.encrypt(userInfo.mobile, resources.getString(R.string.rsa_public_key))
                val code = RSAUtils.encrypt(verify, resources.getString(R.string.rsa_public_key))
                // The first transformer comes from RxUtils, and the second parses the body into
                // ResponseData before onNext receives it.
                DataInvokeUtil.getLanmeLorApi().logoff(userInfo.userid, mobile, code).compose(RxUtils.schedulersTransformer()).compose(TransUtils.fastJSonTransform(ResponseData::class.java)).subscribe(object : Observer<ResponseData> {
                    override fun onSubscribe(d: Disposable) {}

                    // Only a successful reply logs out locally and closes the screen.
                    override fun onNext(t: ResponseData) {
                        progressDialog?.dismiss()
                        if (t.state) {
                            // 与修改密码后的退出登录相同
                            AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(this@UserLogoutSureActivity), false)
                            UserInfo.loginOut(this@UserLogoutSureActivity)
                            WebBrowserCookie.clearCookie(this@UserLogoutSureActivity)
                            EventBus.getDefault().post(LoginEvent(LoginEvent.LoginOut))
                            SDKUserTransfer.mofunLoginOut()
                            // A blank UserInfo is broadcast as the new login status along with the
                            // true flag.
                            LoginBroadcast.sendLoginStatusBorad(UserInfo(), this@UserLogoutSureActivity, true)
                            ShenceCollectUtils.logout(this@UserLogoutSureActivity)
                            // Closing the screen only on success lets the user retry after a
                            // failed reply.
                            finish()
                        } else {
                            toast("注销失败")
                        }
                    }

                    override fun onError(e: Throwable) {
                        progressDialog?.dismiss()
                        // Network and parse errors end here with the same toast as a false state.
                        toast("注销失败")
                    }

                    override fun onComplete() {}
                })
            }catch (e : Exception){
                // Exceptions from encryption or from building the request are only printed, and no
                // toast is shown.
                e.printStackTrace()
            }
        }
    }
}
