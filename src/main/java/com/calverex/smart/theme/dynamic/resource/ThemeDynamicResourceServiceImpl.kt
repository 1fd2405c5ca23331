/*
 * Loads a theme configuration into ThemeConfig and then enables view rewriting through
 * ThemeDynamicResource.openDynamicTheme, which registers only on its first call. The two-argument
 * overload always passes true for forceUseConfigJson.
 */
package com.calverex.smart.theme.dynamic.resource

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService

/**
 * Theme dynamic resource
 */
class ThemeDynamicResourceServiceImpl : AbsThemeDynamicResourceService() {

    override fun loadThemeConfig(configJson: String?, useDefaultTheme: Boolean) {
        loadThemeConfig(configJson, useDefaultTheme, true)
    }

    override fun loadThemeConfig(
        configJson: String?,
        useDefaultTheme: Boolean,
        forceUseConfigJson: Boolean
    ) {
        ThemeConfig.loadTheme(configJson, useDefaultTheme, forceUseConfigJson)
        ThemeDynamicResource.openDynamicTheme()
    }
}
