/*
 * Singleton that reports app start to a push-log endpoint and binds the JPush registration to the
 * signed-in user. initDataInvoker stores the context and builds the start-up body, which is posted
 * once the location callback fires. Touching the object registers it with the default EventBus, so
 * every LoginEvent runs loginState, which binds the current user or unbinds the last known one.
 * initDataInvoker must run before any LoginEvent, since loginState reads the lateinit application.
 */
package com.fenralia.app.appfactory.utils

import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.fenralia.app.user.utils.RxUtils
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object JPushDataInvoker {

    /**
     * This is set only on a logged-in LoginEvent and kept afterwards, so an unbind sends the last
     * user bound in this process.
     */
    var userId = ""

    init {
        EventBus.getDefault().register(this)
    }

    private lateinit var application : Context

    fun initDataInvoker(application: Context) {
        this.application = application
        initPushLogStartAppParams(application)
    }

    /**
     * The keys are device_id, package_name and system_name, plus user_id when logged in. Each push
     * registration id is added only when it is non-null and non-empty; a missing id is left out
     * rather than sent blank.
     */
    private fun initPushLogStartAppParams(context: Context) {
        val pushLogStartAppPostBody = HashMap<String,String>()
        var  deviceId =  DeviceInfo.getDeviceInfo(context).deviceInfo4Server.device_flag
        pushLogStartAppPostBody["device_id"] = deviceId
        val packageName = context.packageName
        pushLogStartAppPostBody["package_name"] = packageName

        //2 安卓 ,3 鸿蒙
        val systemName = if(Utility.isHarmonyOs()) "3" else "2"
        pushLogStartAppPostBody["system_name"] = systemName

        val userInfo = UserInfo.getUserInfo(context)
        if(userInfo.isLogin){
            val userid = userInfo.userid
            pushLogStartAppPostBody["user_id"] = userid
        }

        val registrationID = JPushInterface.getRegistrationID(context)
        if(registrationID != null && registrationID.isNotEmpty())  pushLogStartAppPostBody["jpush_register_id"] = registrationID

        var umeng_device_id = PushAgent.getInstance(context).registrationId
        if(umeng_device_id != null && umeng_device_id.isNotEmpty()) pushLogStartAppPostBody["umeng_device_id"] = umeng_device_id
        // The location string is ignored. The request waits for getLocation to call back, and if
        // it never does, nothing is posted.
        PermissionUtil.getLocation(context, object : ILocation {
            override fun location(location: String?) {
                pushLogInvoker(pushLogStartAppPostBody)
            }
        })

    }

    /**
     * The body is logged as one key=value per line before the call. Responses and errors are only
     * logged, with no retry.
     */
    private fun pushLogInvoker(pushLogStartAppPostBody: Map<String, String>) {
        val stringBuffer = StringBuffer()
        for (entry in pushLogStartAppPostBody.entries) {
            stringBuffer.append("${entry.key}=${entry.value}\n")
        }
        Log.d("pushLogInvoker", "params:\n $stringBuffer")
        DataInvokeUtil.getLanmeLorApi().pushLogStartApp(pushLogStartAppPostBody)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object :Observer<JSONObject>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    Log.d("pushLogInvoker","pushLogStartApp  $t")
                }

                override fun onError(e: Throwable) {
                    Log.d("pushLogInvoker","pushLogStartApp  onError")
                }

                override fun onComplete() {
                }

            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
            // The registration id is read and stored in MMKV under "jPushId" on every event,
            // before the login check, so it is refreshed on logout too.
            val jPushId = JPushInterface.getRegistrationID(application)
            MMKV.defaultMMKV().putString("jPushId", jPushId)
            Log.d("CCC","初始化 返回 regist_id : "+jPushId)

            Log.d("JPushDataInvoker", "loginState")
            // Login state is read from UserInfo here, not from the event, so the branch follows
            // the stored state at delivery time.
            if (UserInfo.isLogin(application)) {

                userId = UserInfo.getUserInfo(application).userid


                DataInvokeUtil.getLanmeLorApi().bindJpush(userId, jPushId)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(object :Observer<JSONObject>{
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: JSONObject) {
                            Log.d("JPushDataInvoker","bindJpush  $t")
                        }

                        override fun onError(e: Throwable) {
                            Log.d("JPushDataInvoker","unBindJpush  onError")
                        }

                        override fun onComplete() {
                        }

                    })
            } else {
                DataInvokeUtil.getLanmeLorApi().unBindJpush(userId)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(object :Observer<JSONObject>{
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: JSONObject) {
                            Log.d("JPushDataInvoker","unBindJpush  $t")
                        }

                        override fun onError(e: Throwable) {
                            Log.d("JPushDataInvoker","unBindJpush  onError")
                        }

                        override fun onComplete() {
                        }

                    })
            }

    }


}
