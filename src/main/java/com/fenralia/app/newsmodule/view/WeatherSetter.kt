/*
 * Fills a weather header from the stored location. The constructor finds the child views and
 * checks the stored latitude. Without one, the view shows a no-location state, and a click asks
 * for location permission, then opens the weather detail screen. With one, it requests weather
 * data. Success fills the city, description, temperature and icon, and a click then opens the
 * detail screen with a weather URL. Failure shows the no-data state, and in both cases the stored
 * address may replace the city text.
 */
package com.fenralia.app.newsmodule.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.fenralia.app.assembly.common.BaseIJsonParseable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil

import org.json.JSONObject

class WeatherSetter(val view: View) {
    var city: TextView
    var weatherTx: TextView

    var temperature: TextView
    var weatherIcon: ImageView
    var noData: View

    /**
     * All five ids must exist in the layout, because a null from findViewById cannot be stored in
     * these non-null properties.
     */
    init {
        city = view.findViewById(R.id.city)
        weatherTx = view.findViewById(R.id.weather)
        temperature = view.findViewById(R.id.temperature)
        weatherIcon = view.findViewById(R.id.weather_icon)
        noData = view.findViewById(R.id.noData)
        initView()
    }

    private fun initView() {
        // Only the latitude is checked; the longitude is read without its own check.
        if (TextUtils.isEmpty(AppFactoryGlobalConfig.getLatitude())) {
            //未获取到经纬度
            setNoData(true)
            view.setOnClickListener {
                //主动请求获取经纬度
                PermissionUtil.invokeLocationPermission(
                    view.context as FragmentActivity,
                    object : IPermissionsAgree {
                        override fun onAgree() {
                            view.context.startActivity(Intent(view.context, WeatherDetailH5Activity::class.java))
                        }

                        // Permissions already granted lead to the same path as a new grant,
                        // opening the detail screen without a WEATHER_URL extra.
                        override fun hasPermissions() = onAgree()

                        // On refusal, the no-location state stays and the next click asks again.
                        override fun onRefuse() {
                        }
                    }
                )
            }
        } else {
            getWeather()
        }
    }

    /**
     * 获取天气
     */
    fun getWeather() {
        DataInvokeUtil.getWeather(
            AppFactoryGlobalConfig.getLatitude(),
            AppFactoryGlobalConfig.getLongitude(),
            "0",
            "xinzhi",
            object : LoadNetworkBack<BaseIJsonParseable> {
                override fun Success(result: BaseIJsonParseable) {
                    // A false state counts as a failure; a missing data object reaches optData as
                    // null, and each field read from it is then null.
                    if (result.state) {
                        val data = result.orginData.optJSONObject("data")
                        optData(data)
                    } else {
                        setNoData(false)
                    }
                }

                override fun Failure(obj: Any) {
                    setNoData(false)
                }

                override fun otherData(result: String) {
                }

            }, BaseIJsonParseable()
        )
    }

    private fun optData(jsonObject: JSONObject?) {
        noData.setVisibility(View.GONE)
        city.setVisibility(View.VISIBLE)
        weatherTx.setVisibility(View.VISIBLE)
        // xztq becomes the WEATHER_URL extra in the click listener below.
        val xztq = jsonObject?.optString("xz_weather", "")
        val today = jsonObject?.optJSONObject("today")
        // The path text is shown first and is replaced by the stored address when its city is not
        // empty. Example: city A and district B give "A B".
        city.setText(today?.optString("path"))
        AppFactoryGlobalConfig.getAddress()?.let {
            if (!TextUtils.isEmpty(it.city)) {
                city.setText(it.city + " " + it.district)
            }
        }
        weatherTx.setText(today?.optString("weather"))
        temperature.setText(today?.optString("temperature").toString() + "°")
        load(
            weatherIcon,
            today?.optString("weather_icon")
        )
        // This listener replaces the permission listener set in initView.
        view.setOnClickListener {
            val intent = Intent(view.context, WeatherDetailH5Activity::class.java)
            intent.putExtra("WEATHER_URL", xztq)
            view.context.startActivity(intent)
        }
    }

    /**
     * The true case only changes the city text. The false case also shows the stored address if
     * there is one, hides the description and shows the noData view. Both cases set the no-data
     * icon.
     */
    private fun setNoData(noLocation: Boolean) {
        if (noLocation) {
            city.setText("未获取位置")
        } else {
            AppFactoryGlobalConfig.getAddress()?.let {
                city.visibility = View.VISIBLE
                city.text = it.city + " " + it.district
            }
            weatherTx.visibility = View.GONE
            noData.visibility = View.VISIBLE
        }
        weatherIcon.setImageResource(R.drawable.weather_no_data)
    }
}
