/*
 * Runs runtime permission requests through a headless fragment, and supplies a location built from
 * string resources. invokeStartPermission is the core. It calls afterCreateView, collects the
 * normal and must permissions not yet granted, and then either calls initView at once or adds a
 * PermissionFragment that requests them and reports back through the same action.
 * invokeLocationPermission and invokeUGCPermission wrap it with an action that records, while its
 * permission list is read, whether anything was missing, so initView can choose between onAgree
 * and hasPermissions. getLocation reads coordinates and address from resources, stores them in
 * AppFactoryGlobalConfig and then notifies the listener.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.location.Address
import com.baidu.location.BDLocation
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * 权限申请与定位
 */
object PermissionUtil {

    /**
     * PermissionFragment ignores results that carry any other request code.
     */
    private const val REQUEST_CODE = 1001

    fun getSplashNormalPermissions(): Array<String> = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 先回调 afterCreateView，再申请 normal 与 must 权限：全部通过时回调 initView，有一个被拒绝时回调 someOnePermissionDenied
     */
    fun invokeStartPermission(activity: FragmentActivity, action: IPermissionsAction, isSplash: Boolean) {
        action.afterCreateView()
        // Only permissions not already granted are requested; a name present in both lists is kept
        // twice.
        val denied = (action.normalPermissions + action.mustPermissions).filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            action.initView()
            return
        }
        val fragment = PermissionFragment()
        fragment.action = action
        fragment.permissions = denied.toTypedArray()
        // commitNow adds the fragment synchronously, and its onCreate issues the request. The
        // state-loss variant lets this run even after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionUtil").commitNowAllowingStateLoss()
    }

    /**
     * 定位：本机无定位设备，坐标与地址取自设置 location_latitude / location_longitude / location_city / location_address
     */
    fun getLocation(context: Context, listener: ILocation) {
        val res = context.resources
        val latitude = res.getString(R.string.location_latitude)
        val longitude = res.getString(R.string.location_longitude)
        // A missing coordinate counts as failure: onFail is called, then location(null), and
        // nothing is stored globally.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            listener.onFail()
            listener.location(null)
            return
        }
        val location = BDLocation()
        location.latitude = latitude.toDouble()
        location.longitude = longitude.toDouble()
        location.city = res.getString(R.string.location_city)
        location.addrStr = res.getString(R.string.location_address)
        location.address = Address(location.addrStr, location.city, res.getString(R.string.location_district))
        // The result is kept globally before the listener is told.
        AppFactoryGlobalConfig.location = location
        AppFactoryGlobalConfig.addressStr = location.addrStr
        listener.onLocation(location)
        listener.location(location.addrStr)
    }

    /**
     * 定位权限：已有时回调 hasPermissions，否则申请，同意回调 onAgree，拒绝回调 onRefuse
     */
    fun invokeLocationPermission(activity: FragmentActivity, agree: IPermissionsAgree) {
        invokeStartPermission(activity, object : IPermissionsAction {
            // Set while invokeStartPermission reads the permission lists, which happens before
            // initView, so initView knows whether a prompt was needed. Example: location already
            // granted gives asked false, nothing is denied, and initView calls hasPermissions.
            // Location not granted gives asked true, and after the user grants it initView calls
            // onAgree.
            var asked = false
            override fun afterCreateView() {}
            override fun initView() = if (asked) agree.onAgree() else agree.hasPermissions()
            override fun getNormalPermissions(): Array<String> {
                asked = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            override fun getMustPermissions(): Array<String> = arrayOf()
            override fun someOnePermissionDenied() = agree.onRefuse()
        }, false)
    }

    /**
     * 短视频录制权限（相机、麦克风）：已有时回调 hasPermissions，否则申请，同意回调 onAgree，拒绝回调 onRefuse
     */
    fun invokeUGCPermission(activity: FragmentActivity, agree: IPermissionsAgree) {
        val need = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        invokeStartPermission(activity, object : IPermissionsAction {
            var asked = false
            override fun afterCreateView() {}
            override fun initView() = if (asked) agree.onAgree() else agree.hasPermissions()
            override fun getNormalPermissions(): Array<String> {
                // True if either the camera or the microphone permission is missing, so granting
                // only the missing one still reports onAgree.
                asked = need.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                return need
            }
            override fun getMustPermissions(): Array<String> = arrayOf()
            override fun someOnePermissionDenied() = agree.onRefuse()
        }, false)
    }

    class PermissionFragment : Fragment() {
        /**
         * Held only in memory, so it is null when the fragment is recreated.
         */
        var action: IPermissionsAction? = null
        var permissions: Array<String> = arrayOf()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (action == null) {
                // 重建后没有回调方，不再申请
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // permissions holds only those that were not granted when the request started.
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // The fragment removes itself before reporting, so each instance reports once.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // An empty grantResults, as when the request is interrupted, counts as a denial; every
            // entry must be granted for initView.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                action?.initView()
            } else {
                action?.someOnePermissionDenied()
            }
        }
    }
}
