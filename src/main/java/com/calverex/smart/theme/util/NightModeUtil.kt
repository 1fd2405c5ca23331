/*
 * Keeps the app's light and dark state under its own control. The user's choice (1 dark, 2 light,
 * 3 follow system) is stored through SPManager and mirrored to ThemeConfig and AppCompatDelegate.
 * It is applied by rewriting the night bits of the application Resources configuration.
 * globalConfig caches the system's real uiMode, so follow-system decisions do not read the
 * already-forced application configuration. initialGlobalConf should run at startup before
 * anything forces uiMode. Each incoming configuration should then pass through
 * onConfigurationChanged, so the cache stays current and, in manual modes, the night bits are
 * forced back.
 */
package com.calverex.smart.theme.util

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.config.ThemeConfig

/**
 * @ClassName NightModeUtil
 * @description 保持界面在深浅色模式切换时不重新创建，自己实现切换，不跟随系统，也可实现跟随系统，相当于自己实现了一套 forceDarkMode
 */
object NightModeUtil {

    const val SP_KEY_THING_THEME_CURRENT_MODE = "thing_theme_current_mode"

    // app 当前的 uiMode
    private var globalConfig: Configuration? = null

    // 要实现深浅色切换保持界面不刷新，需要在 application onCreate 方法中初始化一次
    fun initialGlobalConf() {
        // Captures the system uiMode before updateNightMode rewrites the application
        // configuration. Without it, isSystemNightYesMode falls back to reading the application
        // configuration.
        if (null == globalConfig) globalConfig = Configuration()
        globalConfig!!.uiMode =
            MicroContext.getApplication().resources.configuration.uiMode
    }

    // 获取用户选择的深浅色模式（非主题配置）：1 深色，2 浅色，3 跟随系统
    fun getAppNightMode() = SPManager.getInt(
        MicroContext.getApplication(),
        SP_KEY_THING_THEME_CURRENT_MODE,
        2
    )

    // 保存用户选择的深浅色模式（非主题配置）
    fun setAppNightMode(mode: Int) {
        // Any mode other than 1 or 3 is applied as light, yet the raw mode is still stored below.
        // ThemeConfig receives true for light and false for dark.
        val forceUIMode = when (mode) {
            1 -> {
                ThemeConfig.setTheme(false)
                AppCompatDelegate.MODE_NIGHT_YES
            }

            3 -> {
                // Follow-system derives the theme flag from the cached system state, so a light
                // system gives true.
                ThemeConfig.setTheme(!isSystemNightYesMode())
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }

            else -> {
                ThemeConfig.setTheme(true)
                AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        AppCompatDelegate.setDefaultNightMode(forceUIMode)
        // 切换 app 的深浅色，而不是跟随系统
        if (forceUIMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // Forces the resources to the resulting mode at once instead of waiting for activities
            // to be recreated.
            updateNightMode(isSystemNightYesMode())
        } else {
            updateNightMode(AppCompatDelegate.MODE_NIGHT_YES == forceUIMode)
        }
        SPManager.putInt(
            MicroContext.getApplication(),
            SP_KEY_THING_THEME_CURRENT_MODE,
            mode
        )
    }

    // 用户选择的深浅色模式是否是跟随系统
    fun isAppFollowSystemMode() =
        getAppNightMode() == 3

    // 用户选择的深浅色模式是否是深色
    fun isAppNightYesMode() = getAppNightMode() == 1

    // 用户选择的深浅色模式是否是浅色
    fun isAppNightNoMode() = getAppNightMode() == 2

    // 获取当前系统深浅色模式
    fun isSystemNightYesMode(): Boolean {
        if (null != globalConfig)
            // Masks out the night bits. For example, uiMode 0x21 (UI_MODE_NIGHT_YES with
            // UI_MODE_TYPE_NORMAL) gives 0x20, which returns true.
            return globalConfig!!.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return MicroContext.getApplication().resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Returns true only in follow-system mode when uiMode changed, which signals the caller to
     * refresh. Manual modes always return false.
     */
    fun onConfigurationChanged(newConfig: Configuration): Boolean {
        if (isAppFollowSystemMode()) {
            // The whole uiMode is compared, so a change in the type bits alone also counts as a
            // change.
            val needUpdate = newConfig.uiMode != (globalConfig?.uiMode
                ?: MicroContext.getApplication().resources.configuration.uiMode)
            if (needUpdate) {
                if (null == globalConfig) {
                    globalConfig = Configuration()
                }
                globalConfig!!.uiMode = newConfig.uiMode
            }
            return needUpdate
        } else {// 手动切换深浅色模式，界面不需要重建的情况
            val userSetUIModeIsLight = !isAppNightYesMode()
            val expectedNightMode = if (userSetUIModeIsLight) {
                Configuration.UI_MODE_NIGHT_NO
            } else {
                Configuration.UI_MODE_NIGHT_YES
            }
            // The cached system state takes the system's uiMode before it is forced to the user's
            // choice, so a later switch to follow-system applies what the system really shows.
            if (null == globalConfig) globalConfig = Configuration()
            globalConfig!!.uiMode = newConfig.uiMode
            // The system already shows the user's choice, so nothing needs forcing.
            if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == expectedNightMode) return false
            // Clears only the night bits and sets the chosen ones on the passed-in newConfig
            // itself, then pushes it into the application resources.
            newConfig.uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            newConfig.uiMode = newConfig.uiMode or
                    if (userSetUIModeIsLight) {
                        Configuration.UI_MODE_NIGHT_NO
                    } else {
                        Configuration.UI_MODE_NIGHT_YES
                    }
            MicroContext.getApplication().resources.updateConfiguration(newConfig, null)
            return false
        }
    }

    // 手动切换 app 的深浅色模式
    fun updateNightMode(on: Boolean) {
        val displayMetrics = MicroContext.getApplication().resources.displayMetrics
        // The application's live configuration is edited in place and then reapplied with the
        // current display metrics.
        val configuration = MicroContext.getApplication().resources.configuration
        configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
        configuration.uiMode = if (on) {
            Configuration.UI_MODE_NIGHT_YES
        } else {
            Configuration.UI_MODE_NIGHT_NO
        } or configuration.uiMode
        MicroContext.getApplication().resources.updateConfiguration(configuration, displayMetrics)
    }

}
