/*
 * Switches the app between dark, light and follow-system display modes by storing one of three
 * mode codes through NightModeUtil. Each enable method stores its code and then calls
 * AppUtil.relaunchAppWithDelay with a delay of 100. disableFollowSystem only stores the code that
 * matches the system's current night state and returns it, with no relaunch. The support checks
 * read a boolean resource and, for follow-system, the platform API level.
 */
package com.calverex.smart.theme.core.extension

import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.R
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.theme.util.NightModeUtil

class AppUiMode : IAppUiMode {

    companion object {
        const val MODE_DARK = 1

        const val MODE_LIGHT = 2

        const val MODE_FOLLOW_SYSTEM = 3
    }

    override fun enableFollowSystem() {
        NightModeUtil.setAppNightMode(MODE_FOLLOW_SYSTEM)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }

    override fun disableFollowSystem(): Int {
        // Pins the app to the system's current state. A system in night mode gives MODE_DARK (1);
        // otherwise it gives MODE_LIGHT (2).
        val appUiMode = if (NightModeUtil.isSystemNightYesMode()) {
            MODE_DARK
        } else {
            MODE_LIGHT
        }

        NightModeUtil.setAppNightMode(appUiMode)
        return appUiMode
    }

    override fun enableNormalMode() {
        NightModeUtil.setAppNightMode(MODE_LIGHT)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }

    override fun enableDarkMode() {
        NightModeUtil.setAppNightMode(MODE_DARK)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }

    override fun getAppUiMode(): Int {
        return NightModeUtil.getAppNightMode()
    }

    override fun isSupportFollowSystemMode(): Boolean {
        // Follow-system needs both the dark-mode resource flag and API 29 (Android Q) or higher.
        // On API 28 this is false even when dark mode is supported.
        return isSupportDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    override fun isSupportDarkMode(): Boolean {
        return MicroContext.getApplication().resources.getBoolean(R.bool.is_darkMode_support)
    }

}
