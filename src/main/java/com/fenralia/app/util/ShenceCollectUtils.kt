/*
 * Wraps the Sensors Analytics SDK. init configures and starts it with automatic tracking, a stored
 * opt-out flag and app-wide super properties. The other methods send install, login and logout
 * calls to the shared instance, so init has to run first. Each SDK call sits in a try/catch, so
 * failures are printed rather than thrown to callers.
 */
package com.fenralia.app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.fenralia.app.assembly.util.AppUtils
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object ShenceCollectUtils {
    const val SA_SERVER_URL = "https://sa.example:8106/sa?project=production"

    fun init(context: Context?) {
        if (context == null) return
        try {
            val options = SAConfigOptions(SA_SERVER_URL)
            val autoTrackEventType = 15
            options.setAutoTrackEventType(autoTrackEventType)
                .enableTrackAppCrash() //开启 TrackAppCrash 自动采集
                .enableHeatMap(true) //打开 Heatmap 功能
                .enableVisualizedAutoTrack(true) //打开 VTrack 全埋点采集
                .enableAutoAddChannelCallbackEvent(true) //打开渠道匹配
                .enableLog(false)//禁止打印日志

            // The flag in the default MMKV store defaults to true when it is absent, so collection
            // stays on until false has been written under this key.
            if (!MMKV.defaultMMKV().decodeBool("isEnableShenceDataCollect", true)) {
                options.disableDataCollect() //true:恢复数据采集
                //false:禁用SDK所有功能，不进行任何数据采集
            }

            // The SDK is started with these options before any sharedInstance call below, and the
            // registered super properties are then attached to later events.
            SensorsDataAPI.startWithConfigOptions(context, options)
            // A separate try block keeps a failure while building the super properties from
            // skipping the fragment and heat map setup that follows.
            try {
                val properties = JSONObject()
                properties.put("platform_type", "Android")
                properties.put("app_name", AppUtils.getAppName(context))
                SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //打开自动Fragment页面浏览事件埋点
            SensorsDataAPI.sharedInstance(context).trackFragmentAppViewScreen()
            //打开Heatmap功能
            SensorsDataAPI.sharedInstance().enableHeatMap()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    //未授权READ_PHONE_STATE时先申请权限，已授权则追踪app_install事件
    fun initTrackAppInstallAndRequestPermissions(activity: Activity, requestCode: Int) {
        // Below API 23 the permission is granted at install time, so the event is tracked at once.
        // When the permission must be requested, nothing is tracked here, and the result reaches
        // the activity under requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    requestCode
                )
            } else {
                trackAppInstall()
            }
        } else {
            trackAppInstall()
        }
    }

    //API23以上判断是否已授权READ_PHONE_STATE，已授权才调用trackAppInstall
    fun initTrackAppInstall(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike the method above, this one never asks for the permission, so without it the
            // call does nothing.
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                trackAppInstall()
            }
        } else {
            trackAppInstall()
        }
    }

    fun trackAppInstall() {
        try {
            val properties = JSONObject()
            // An empty property object is passed, so the install event carries no properties of
            // its own.
            SensorsDataAPI.sharedInstance().trackAppInstall(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 登录
    fun login(context: Context?) {
        if (context == null) return
        try {
            val userInfo = UserInfo.getUserInfo(context)
            // Only a logged-in user is reported, identified to the SDK by userid; otherwise the
            // call does nothing.
            if (userInfo.isLogin) {
                SensorsDataAPI.sharedInstance(context).login(userInfo.userid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 退出
    fun logout(context: Context?) {
        if (context == null) return
        try {
            SensorsDataAPI.sharedInstance(context).logout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
