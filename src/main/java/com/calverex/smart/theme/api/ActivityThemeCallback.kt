/*
 * Per-activity hook invoked before views update after a theme change.
 */
package com.calverex.smart.theme.api

import android.app.Activity

interface ActivityThemeCallback {
    /**
     * 单个activity主题改变后、视图更新前回调
     */
    fun beforeViewUpdated(activity: Activity, isDark: Boolean)
}
