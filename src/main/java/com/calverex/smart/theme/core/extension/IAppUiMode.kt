/*
 * Contract for reading and switching the app's UI mode code and checking which modes are
 * supported.
 */
package com.calverex.smart.theme.core.extension

interface IAppUiMode {

    fun enableFollowSystem()

    fun disableFollowSystem(): Int

    fun enableNormalMode()

    fun enableDarkMode()

    fun getAppUiMode(): Int

    fun isSupportFollowSystemMode(): Boolean

    fun isSupportDarkMode(): Boolean
}
