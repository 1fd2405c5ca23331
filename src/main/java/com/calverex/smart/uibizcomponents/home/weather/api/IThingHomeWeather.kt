/*
 * Contract for the home weather header. Besides its root view, it takes the temperature, a weather
 * mark with an icon URL, the city and air quality, and dashboard entries set singly by index or
 * all at once as a list. It also exposes a menu button and style settings. setTitle and
 * setNewTagVisible do nothing by default.
 */
package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View
import androidx.annotation.DrawableRes
import com.calverex.smart.uibizcomponents.home.weather.feature.WeatherFeatureBean
import kotlin.Pair

/**
 * 首页header对外接口
 * 对外提供节点：
 * 1. 获取天气业务的view
 * 2. 设置天气标识以及温度
 * 3. 设置城市信息
 * 4. 设置看板信息
 */
interface IThingHomeWeather {
    /**
     * 获取根view
     * @return View
     */
    var view:View?

    fun setTitle(title:String?){}

    fun setTemperature(temperature: CharSequence?)
    fun setWeatherInfo(mark: String, iconUrl: String?)
    fun setCityInfo(city: String?, quality: String?)
    fun setDashboardInfo(title: String?, value: String?, index: Int)
    fun clearDashboardInfo(index: Int)
    fun setDashboardInfos(infos: List<Pair<String?, String?>>)
    fun clearAllDashboardInfos()
    val featureBean: WeatherFeatureBean
    fun setMenuResource(@DrawableRes res: Int)
    fun setOnMenuClickListener(listener: View.OnClickListener)
    fun setNewTagVisible(visible:Boolean){}
}
