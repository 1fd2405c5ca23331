/*
 * Declares an abstract service that loads a theme configuration from an optional JSON string, with
 * flags for using the default theme and forcing the JSON.
 */
package com.calverex.smart.theme.dynamic.resource.api

import com.calverex.smart.api.service.MicroService

import kotlin.ReplaceWith

abstract class AbsThemeDynamicResourceService: MicroService() {
    @Deprecated(
        "no longer recommended",
        ReplaceWith("loadThemeConfig(configJson: String?, useDefaultTheme: Boolean, forceUseConfigJson: Boolean)")
    )
    abstract fun loadThemeConfig(configJson: String?, useDefaultTheme: Boolean)

    abstract fun loadThemeConfig(configJson: String?, useDefaultTheme: Boolean, forceUseConfigJson: Boolean)
}
