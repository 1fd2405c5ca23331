/*
 * Style settings for the home weather header: a background style code matching
 * WeatherBackgroundStyle, background colours keyed by string, shade and dashboard-jump flags, and
 * a skin switch. Fastjson key names for both flags are pinned on the getter and the setter.
 * Otherwise Kotlin's isShowShade accessor naming could change the key.
 */
package com.calverex.smart.uibizcomponents.home.weather.feature

import com.alibaba.fastjson.annotation.JSONField
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

class WeatherFeatureBean : FeatureBaseBean() {
    /**
     * 背景Style
     */
    var backgroundStyle: Int? = null

    /**
     * 背景颜色
     */
    var backgroundColor: Map<String, String>? = null

    /**
     * 展示阴影
     */
    @get:JSONField(name = "isShowShade")
    @set:JSONField(name = "isShowShade")
    var isShowShade: Boolean? = null

    /**
     * 看板是否支持跳转
     */
    @get:JSONField(name = "skipAirInfo")
    @set:JSONField(name = "skipAirInfo")
    var skipAirInfo:Boolean? = null

    /**
     * skinSwitch
     */
    var skinSwitch: Int? = null
}
