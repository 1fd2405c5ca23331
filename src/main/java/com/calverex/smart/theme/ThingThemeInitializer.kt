/*
 * Sets up the global night-mode config, reads the preview theme, derives the light flag from the
 * saved mode and loads the theme. Only then does it raise the volatile flag that isInitialized
 * reads.
 */
package com.calverex.smart.theme

import android.app.Application
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.theme.util.SPManager

/**
 * Loads the theme at start-up (ThemeSyncPipeLine): keeps the system ui mode, then loads the theme
 * config (a saved preview theme first, else the built-in templates) in the light or dark variant
 * that the user's saved mode asks for. After this the ThingTheme getters can be read.
 */
object ThingThemeInitializer {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(application: Application) {
        NightModeUtil.initialGlobalConf()
        // A failing read counts as no preview theme instead of stopping start-up.
        val previewTheme = try {
            SPManager.getPreviewTheme()
        } catch (e: Exception) {
            null
        }
        // Mode 1 gives dark, mode 3 follows the system night flag, and any other value gives
        // light.
        val useLightTheme = when (NightModeUtil.getAppNightMode()) {
            1 -> false
            3 -> !NightModeUtil.isSystemNightYesMode()
            else -> true
        }
        ThemeConfig.loadTheme(previewTheme, useLightTheme)
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
