/*
 * Holds the theme callback registries and passes preview theme configs to SPManager storage, which
 * unregisterPreviewThemeConfig clears. Plain callbacks sit in a copy-on-write list, so registering
 * or removing one while the list is being walked does not disturb that walk.
 */
package com.calverex.smart.theme

import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ActivityThemeCallback
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.util.SPManager
import java.util.concurrent.CopyOnWriteArrayList

class ThemeServiceImpl : AbsThemeService() {

    private val mCallbacks = CopyOnWriteArrayList<ThemeCallback>()

    private val mActivityThemeCallbacks : MutableMap<String, ActivityThemeCallback> = HashMap(8)

    override fun registerThemeCallback(callback: ThemeCallback) {
        mCallbacks.add(callback)
    }

    override fun unregisterThemeCallback(callback: ThemeCallback) {
        mCallbacks.remove(callback)
    }

    /**
     * Callers get a fresh copy, so changing the returned list leaves the registry as it is.
     */
    override val themeCallbacks: ArrayList<ThemeCallback>
        get() = ArrayList(mCallbacks)

    override fun registerActivityThemeCallback(activityName: String,
                                               activityThemeCallback: ActivityThemeCallback) {
        // One callback is kept per activity name, and registering the same name again replaces the
        // earlier one.
        mActivityThemeCallbacks[activityName] = activityThemeCallback
    }

    override val activityThemeCallbacks: Map<String, ActivityThemeCallback>
        get() = mActivityThemeCallbacks

    override fun registerPreviewThemeConfig(themeConfig: String) {
        SPManager.savePreviewTheme(themeConfig)
    }

    override fun unregisterPreviewThemeConfig() {
        SPManager.rmPreviewTheme()
    }
}
