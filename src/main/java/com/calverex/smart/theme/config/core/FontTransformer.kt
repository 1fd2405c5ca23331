/*
 * Returns the theme's configured font name for APP_FONT or for APP_BOLD_FONT.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.ThemeType

/**
 * 字体转换组件
 */
object FontTransformer {
    fun getFont(type: ThemeType, themeBean: ThemeBean): String {
        // Stays empty when the requested font is not configured or the type is neither font type.
        var fontKey = ""
        when (type) {
            ThemeType.APP_FONT -> {
                themeBean.font.appFont?.let {
                    fontKey = it
                }
            }
            ThemeType.APP_BOLD_FONT -> {
                themeBean.font.appBoldFont?.let {
                    fontKey = it
                }
            }
            else -> {}
        }
        return fontKey
    }
}
