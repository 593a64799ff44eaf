/*
 * Wires up third-party SDKs at app start through extension functions on MultipleDexApplication and
 * AppDoSomethingImpl. onCreateExt sets up the router, MMKV and Umeng on the calling thread, then
 * calls AppDoSomething.doSomething?.initMust. initMustExt stores the application in app, and
 * initNormalExt and createCustomTypeFace read that field later, so it must run before them.
 * Umeng's full init depends on a privacy flag kept in MMKV. Logged-in user data is copied into the
 * circle module's cache by cacheCircleUser.
 */
@file:JvmName("SDKKitKt")

package com.fenralia.app.appfactory.dexapplication

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.SDKInitializer
import com.baidu.mobstat.StatService
import com.torvarex.collect.AcquisitionManager
import com.torvarex.jgpush.IUmPushInit
import com.torvarex.ugc.IUGCSDKProvider
import com.example.circleandburst.user.JHUserInfoBean
import com.example.circleandburst.user.JHUserInfoManger
import com.example.circleandburst.utils.JHInitUtils
import com.example.circleandburst.utils.JHPreferencesUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzf.easyfloat.EasyFloat
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.JPushDataInvoker
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.msgpush.AppPush
import com.fenralia.app.project.jinanaar.JiNanLightTowerSDK
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.sb.sbplayer.sbdanghong.SBDangHongInit
import com.fenralia.app.share.SocialShareControl
import com.fenralia.app.share.UMShareSdk
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.datacollect.collect.DataCollectRequest
import com.fenralia.datacollect.collect.config.DataCollectConfig
import com.mediaclound.appfactnet.basic.AppfacNetSDK
import com.pdmi.module_uar.http.UarStatisticsUtils
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

import org.xutils.x

fun MultipleDexApplication.onCreateExt(){
    // ARouter has to be ready before initUmengSDK below, which looks up IUmPushInit through it.
    ARouter.init(this)
    ARouter.openDebug()
    // MMKV must be initialized before initUmengSDK reads defaultMMKV; the privacy check would fail
    // otherwise.
    MMKV.initialize(this)

    initUmengSDK(this)

    // If doSomething is null, this call and everything it sets up are skipped.
    AppDoSomething.doSomething?.initMust(this)

    // EasyFloat and LiveEventBus are configured on a separate thread so onCreate does not wait for
    // them, which means they may not be ready when onCreate returns.
    Thread {
        EasyFloat.init(this)

        LiveEventBus
            .config()
            .autoClear(true)
    }.start()



}


/**
 * preInit always runs. The full init and push setup run only after the privacy flag has been
 * stored as true.
 */
fun initUmengSDK(context: Context) {
    UMConfigure.setLogEnabled(false)
    UMConfigure.preInit(
        context,
        context.resources.getString(R.string.umengkey),
        "Umeng"
    )


    val defaultMMKV = MMKV.defaultMMKV()
    // A missing key reads as false, so before consent nothing beyond preInit happens.
    if (!defaultMMKV.getBoolean("PRIVACY_POLICY_KEY", false)) {
        return
    }


    // The main process runs init and push setup on a new thread. Any other process runs the same
    // two calls on the caller's thread.
    if (UMUtils.isMainProgress(context)) {
        Thread {
            UMConfigure.init(
                context,
                context.resources.getString(R.string.umengkey),
                "Umeng", UMConfigure.DEVICE_TYPE_PHONE, context.resources.getString(
                    R.string.umengMessageId
                )
            )

            // If no IUmPushInit provider is registered, navigation yields null and only a debug
            // log is written.
            ARouter.getInstance().navigation(IUmPushInit::class.java)?.apply {
                initPush(context)
            } ?: Log.d("MultipleDexApplication", "iUmPushInit is null")
        }.start()
    } else {
        UMConfigure.init(
            context,
            context.resources.getString(R.string.umengkey),
            "Umeng", UMConfigure.DEVICE_TYPE_PHONE, context.resources.getString(
                R.string.umengMessageId
            )
        )

        ARouter.getInstance().navigation(IUmPushInit::class.java)?.apply {
            initPush(context)
        } ?: Log.d("MultipleDexApplication", "iUmPushInit is null")
    }
}

fun initBDStatistic(context: Context) {
    val KEY = context.getString(R.string.baidutongjikey)
    val CHANNEL = context.getString(R.string.baidutongji_channel_name)

    // An empty Baidu key skips all statistics setup. The channel value is not checked.
    if (!TextUtils.isEmpty(KEY)) {
        StatService.setDebugOn(false)
        StatService.setAppKey(KEY)
        StatService.setAppChannel(CHANNEL)
        StatService.start(context.applicationContext)
    }
}

fun initBugly(context: Context) {

    val mPackageName = context.packageName
    val processName: String? = getProcessName(Process.myPid())
    val strategy = CrashReport.UserStrategy(context)
    // Crash uploads are enabled when the process name cannot be read or equals the package name.
    // For example, a process named "<package>:push" gets false.
    strategy.isUploadProcess = processName == null || processName == mPackageName
    CrashReport.initCrashReport(
        context.applicationContext,
        context.getString(R.string.bugly_app_id),
        true,
        strategy
    )
}

/**
 * Reads the first line of /proc/<pid>/cmdline. If the file is empty, readLine returns null,
 * isEmpty treats it as empty, and null is returned. Any exception is printed and also ends in
 * null.
 */
private fun getProcessName(pid: Int): String? {
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            processName = processName.trim { it <= ' ' }
        }
        return processName
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        try {
            // The reader is closed on both success and failure. A close error is only printed.
            reader?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }
    return null
}

fun initThreadSDK(context: Context) {

    // Share is always initialized. UGC is initialized only when an IUGCSDKProvider is registered.
    UMShareSdk.init(context, context.resources.getString(R.string.REDIRECT_URL))
    ARouter.getInstance().navigation<IUGCSDKProvider>(IUGCSDKProvider::class.java)?.apply {

        initUGC(
            context,
            context.resources.getString(R.string.tencent_ugc_licence_url),
            context.resources.getString(R.string.tencent_ugc_key)
        )
    }


    // JG push and its data invoker start only when is_leader is anything other than "1".
    if ("1" != context.getResources().getString(R.string.is_leader))
    {
        AppPush.initJGPush(context.applicationContext)
        JPushDataInvoker.initDataInvoker(context.applicationContext)
    }
}

fun AppDoSomethingImpl.initMustExt(application: Application?){
    // A null application skips everything, and app stays unset.
    application?.apply {
        app = this
        TUIKitImpl.sAppContext = this
        // Fresco fetches images through FaceBookConnection instead of its default network fetcher.
        val config = ImagePipelineConfig.newBuilder(this)
            .setNetworkFetcher(FaceBookConnection())
            .build()
        Fresco.initialize(this, config)
        this.registerActivityLifecycleCallbacks(callbacks)
    }
}

fun AppDoSomethingImpl.initNormalExt() {

    // If initMustExt has not set app, this whole setup is skipped.
    app?.apply {
        initBugly(this)
        AcquisitionManager.getInstance().initialize(this)
        SDKInitializer.initialize(this)
        AppInit.initImageLoader(this)

        DataCollectRequest.initDataCollect(
            this,
            "2818",
            "1.2.7",
            this.resources.getString(R.string.app_name),
            this.resources.getString(R.string.tenantid),
            ""
        )
        // The heartbeat is registered after initDataCollect so it has the configured collector.
        DataCollectRequest.registerAppBeat(null)
        registerPushReadOpen()

        // VERSION_CODES.O is 26, so this runs on API 27 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            closeAndroidPDialog()
        }

        UserInfo.getMobileDecrypt = this@initNormalExt
        // Both timeouts are assigned before AppfacUserSDK.init.
        AppfacUserSDK.ReadTimeOut = 15
        AppfacUserSDK.ConnectTimeOut = 15

        AppfacUserSDK.init(this, true)
        AppfacNetSDK.init(this, true)

        JHInitUtils.initShare(this)

        // The tenant id is stored as groupId. The current user is then mirrored into the circle
        // module.
        JHPreferencesUtils.putString(this, "groupId", this.getString(R.string.tenantid))
        cacheCircleUser(this, UserInfo.getUserInfo(this))
        // An empty fontPath skips loading. A failed load leaves fontFace unchanged.
        if (this@initNormalExt.fontPath.isNotEmpty()) {
            try {
                fontFace = Typeface.createFromAsset(this.assets, this@initNormalExt.fontPath);
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

        initThirdPlatform(this)
        createCustomTypeFace()
        this.registerActivityLifecycleCallbacks(ActivityLifeRecycle())
        SBDangHongInit.init(this)
        QMUISwipeBackActivityManager.init(this)
    }
}

/**
 * 圈子模块的用户：启动时与登录状态变化时（LoginBroadcast）由应用用户写入
 */
fun cacheCircleUser(context: Context, userInfo: UserInfo) {
    val mUserBean = JHUserInfoBean()
    // When logged in, fields are copied and the data collection user id is set. The UAR user id is
    // also set, but only for tenant "sydst".
    if (userInfo.isLogin) {
        mUserBean.setAvatar(userInfo.getAvatar())
        mUserBean.setCmsAccessToken(userInfo.getCmsAccessToken())
        mUserBean.setMobile(userInfo.getMobile())
        mUserBean.setNickname(userInfo.getNickname())
        mUserBean.setPlatform(userInfo.getPlatform())
        mUserBean.setRedites(userInfo.getRedites())
        mUserBean.setToken(userInfo.getToken())
        mUserBean.setUserid(userInfo.getUserid())
        mUserBean.setUsername(userInfo.getUsername())
        DataCollectConfig.getConfig().setUserId(userInfo.getUserid())
        if ("sydst" == context.resources.getString(R.string.tenantid)) {
            UarStatisticsUtils.setUserId(userInfo.getUserid())
        }
    } else {
        // When logged out, the cached circle user is overwritten with blank strings and 0 redites.
        mUserBean.setAvatar("")
        mUserBean.setCmsAccessToken("")
        mUserBean.setMobile("")
        mUserBean.setNickname("")
        mUserBean.setPlatform("")
        mUserBean.setRedites(0)
        mUserBean.setToken("")
        mUserBean.setUserid("")
        mUserBean.setUsername("")
    }
    JHUserInfoManger.cacheUserInfo(context, mUserBean)
}

fun initThirdPlatform(application: Application) {
    x.Ext.init(application)
    var mcontext = application as Context
    // The JiNan SDK starts only when JiNanTenant.isParty is true for this application.
    if (JiNanTenant.isParty(application)) {
        JiNanLightTowerSDK.init(application)
    }
    SocialShareControl.initAppKey(mcontext)
    YouzanSDK.init(
        mcontext,
        application.resources.getString(R.string.youzan_client_id),
        YouzanBasicSDKAdapter()
    )
}

/**
 * Loads customFontPath from assets and writes it into the static Typeface.MONOSPACE field, so code
 * that asks for the monospace typeface receives this font. An empty path does nothing. A failure
 * is printed, and MONOSPACE keeps whatever value it had.
 */
fun AppDoSomethingImpl.createCustomTypeFace() {
    val customFontPath = customFontPath
    if (!TextUtils.isEmpty(customFontPath)) {
        try {
            customTypeFace = Typeface.createFromAsset(app.assets, customFontPath)
            val field = Typeface::class.java.getDeclaredField("MONOSPACE")
            field.isAccessible = true
            // The receiver is null because MONOSPACE is a static field.
            field[null] = customTypeFace
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

// Uses reflection to keep Android P from showing the hidden API warning dialog.
fun closeAndroidPDialog() {
    try {
        val mClass: Class<*> = Class.forName("android.content.pm.PackageParser\$Package")
        val mConstructor = mClass.getDeclaredConstructor(String::class.java)
        mConstructor.isAccessible = true
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

    try {
        // currentActivityThread is static, so it is invoked with a null receiver. Setting
        // mHiddenApiWarningShown on the returned instance makes the runtime treat the warning as
        // already shown. Each failure is printed and does not stop startup.
        val mClass: Class<*> = Class.forName("android.app.ActivityThread")
        val mMethod = mClass.getDeclaredMethod("currentActivityThread")
        mMethod.isAccessible = true
        val mActivityThread = mMethod.invoke(null)
        val mHiddenApiWarningShown = mClass.getDeclaredField("mHiddenApiWarningShown")
        mHiddenApiWarningShown.isAccessible = true
        mHiddenApiWarningShown.setBoolean(mActivityThread, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
