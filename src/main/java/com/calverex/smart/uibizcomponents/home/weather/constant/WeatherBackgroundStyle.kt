package com.calverex.smart.uibizcomponents.home.weather.constant

/**
 * 天气背景展示样式
 */
object WeatherBackgroundStyle {
    /**
     * 动画展示
     */
    const val ANIMATION = 0

    /**
     * 静态icon展示
     */
    const val STATIC_ICON = 1

    /**
     * 网络图片
     */
    const val NETWORK_PIC = 2

    /**
     * 静态icon展示（样式二）
     */
    const val STATIC_ICON_STYLE_2 = 3
}
