package com.calverex.smart.theme.api

import android.app.Activity

/**
 * Both methods have empty defaults, so an implementer overrides only the one it needs.
 */
interface ThemeCallback {

    /**
     * 主题改变后回调
     *
     * @param isDark 是否是暗色模式
     */
    fun onUiModeChanged(isDark: Boolean) {}

    /**
     * 单个Activity视图更新前回调
     *
     * @param activity 当前主题变化的activity
     * @param isDark 是否是暗色模式
     */
    fun beforeViewUpdated(activity: Activity, isDark: Boolean) {}

}
