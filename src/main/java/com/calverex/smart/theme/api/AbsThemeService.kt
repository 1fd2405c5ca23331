/*
 * Abstract micro service that manages theme change listeners, per-activity theme hooks keyed by
 * activity name, and entering or leaving a theme preview given as a JSON string.
 */
package com.calverex.smart.theme.api

import com.calverex.smart.api.service.MicroService

abstract class AbsThemeService : MicroService() {
    abstract fun registerThemeCallback(callback: ThemeCallback)

    abstract fun unregisterThemeCallback(callback: ThemeCallback)

    /**
     * Keyed by activity name; exposed only through the read-only Map type.
     */
    abstract val activityThemeCallbacks: Map<String, ActivityThemeCallback>

    abstract fun registerActivityThemeCallback(activityName: String, activityThemeCallback: ActivityThemeCallback)

    abstract val themeCallbacks: ArrayList<ThemeCallback>

    /**
     * 预览主题
     * @param themeConfig 主题配置JSON字符串
     */
    abstract fun registerPreviewThemeConfig(themeConfig: String)

    /**
     * 退出预览主题
     */
    abstract fun unregisterPreviewThemeConfig()
}
