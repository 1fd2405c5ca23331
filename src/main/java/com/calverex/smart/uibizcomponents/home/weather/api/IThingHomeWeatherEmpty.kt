/*
 * Contract for the empty state of the home weather header: a root view, welcome text, a home
 * location hint, and a menu button's image and click listener.
 */
package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View
import androidx.annotation.DrawableRes

/**
 * 首页header empty 对外接口
 * 对外提供节点：
 * 1. 获取天气业务的view
 * 2. 设置欢迎提示信息
 * 3. 设置位置提示信息
 */
interface IThingHomeWeatherEmpty {
    var view:View?

    var welcomeText: CharSequence?
    var homeLocationHint: CharSequence?
    fun setMenuResource(@DrawableRes res: Int)
    fun setOnMenuClickListener(listener: View.OnClickListener)
}
