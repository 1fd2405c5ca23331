/*
 * Maps a ThemeType to an int color derived from the ThemeBean's color strings. getColor picks the
 * string for the type's slot and routes background types (B) to getBackgroundColor and main types
 * (M) to getMainColor. Each family yields a plain color and a pressed color from getPressColor,
 * and main colors also have a translucent variant. Background results depend on whether the page
 * background b1 is light or dark, with fixed fallbacks for unset slots. Any other type throws
 * UnsupportedConfigException.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * 主题颜色转换组件
 */
object ThemeColorTransformer {
    fun getColor(type: ThemeType, themeBean: ThemeBean): Int {
        // The page background b1, or #F8F8F8 when unset, is parsed on every call and serves as the
        // base for the background variants.
        val baseColor = ColorUtil.parseColor(themeBean.colors.b1 ?: "#F8F8F8")
        return when (type) {
            //BACKGROUND COLOR
            ThemeType.B1,
            ThemeType.B1_2,
            -> {
                getBackgroundColor(type, themeBean.colors.b1, baseColor)
            }
            ThemeType.B2,
            ThemeType.B2_2,
            -> {
                getBackgroundColor(type, themeBean.colors.b2, baseColor)
            }
            ThemeType.B3,
            ThemeType.B3_2,
            -> {
                getBackgroundColor(type, themeBean.colors.b3, baseColor)
            }
            ThemeType.B4,
            ThemeType.B4_2,
            -> {
                getBackgroundColor(type, themeBean.colors.b4, baseColor)
            }
            ThemeType.B5,
            ThemeType.B5_2,
            -> {
                getBackgroundColor(type, themeBean.colors.b5, baseColor)
            }
            ThemeType.B6,
            ThemeType.B6_2,
            -> {
                // B6 has no configurable slot, so its color depends only on the base background.
                getBackgroundColor(type, "", baseColor)
            }

            //MAIN COLOR
            ThemeType.M1,
            ThemeType.M1_1,
            ThemeType.M1_2,
            -> {
                getMainColor(type, themeBean.colors.m1, themeBean)
            }
            ThemeType.M2,
            ThemeType.M2_1,
            ThemeType.M2_2,
            -> {
                getMainColor(type, themeBean.colors.m2, themeBean)
            }
            ThemeType.M3,
            ThemeType.M3_1,
            ThemeType.M3_2,
            -> {
                getMainColor(type, themeBean.colors.m3, themeBean)
            }
            ThemeType.M4,
            ThemeType.M4_1,
            ThemeType.M4_2,
            -> {
                getMainColor(type, themeBean.colors.m4, themeBean)
            }
            ThemeType.M5,
            ThemeType.M5_1,
            ThemeType.M5_2,
            -> {
                getMainColor(type, themeBean.colors.m5, themeBean)
            }

            else -> {
                throw UnsupportedConfigException("Unsupported config type: ${type.name}")
            }
        }
    }

    /**
     * 获取背景色： 页面背景色，列表 卡片 背景色
     */
    private fun getBackgroundColor(themeType: ThemeType, colorConfigValue: String?, appBgColor: Int): Int {
        return when (themeType) {
            // B1 is the base itself and B1_2 its pressed form; for B2 to B5 the _2 variant presses
            // whatever the plain variant resolves to.
            ThemeType.B1 -> appBgColor

            ThemeType.B1_2 -> getPressColor(appBgColor)

            ThemeType.B2,
            ThemeType.B3,
            ThemeType.B4,
            ThemeType.B5,
            -> {
                getCommonBgColor(colorConfigValue, appBgColor)
            }
            ThemeType.B2_2,
            ThemeType.B3_2,
            ThemeType.B4_2,
            ThemeType.B5_2,
            -> {
                getPressColor(getCommonBgColor(colorConfigValue, appBgColor))
            }

            ThemeType.B6 -> getListBgColor(appBgColor)

            ThemeType.B6_2 -> getPressColor(getListBgColor(appBgColor))

            else -> {
                throw UnsupportedConfigException("Unsupported config type: ${themeType.name}")
            }
        }
    }

    /**
     * 获取主题色： 主要按钮 等
     */
    private fun getMainColor(themeType: ThemeType, colorConfigValue: String?, themeBean: ThemeBean): Int {
        // 透明度 0.2
        val aplphaStr = ColorUtil.floatToString(0.2F)

        // An empty or missing slot falls back to a fixed color per family, but M5 reuses m1 when
        // m1 is set; for example m1 "#123456" with no m5 gives M5 #123456.
        val defaultColor = if (colorConfigValue.isNullOrEmpty()) {
            when (themeType) {
                ThemeType.M1,
                ThemeType.M1_1,
                ThemeType.M1_2,
                -> "#FF5A28"
                ThemeType.M2,
                ThemeType.M2_1,
                ThemeType.M2_2,
                -> "#FF4444"
                ThemeType.M3,
                ThemeType.M3_1,
                ThemeType.M3_2,
                -> "#00CC99"
                ThemeType.M4,
                ThemeType.M4_1,
                ThemeType.M4_2,
                -> "#1989FA"
                ThemeType.M5,
                ThemeType.M5_1,
                ThemeType.M5_2,
                -> {
                    if (themeBean.colors.m1 == null || themeBean.colors.m1 == "") "#FF5A28" else themeBean.colors.m1 ?:""
                }
                else -> "#FF5A28"
            }
        } else {
            colorConfigValue
        }

        return when (themeType) {
            ThemeType.M1,
            ThemeType.M2,
            ThemeType.M3,
            ThemeType.M4,
            ThemeType.M5,
            -> {
                ColorUtil.parseColor(defaultColor!!)
            }
            ThemeType.M1_1,
            ThemeType.M2_1,
            ThemeType.M3_1,
            ThemeType.M4_1,
            ThemeType.M5_1,
            -> {
                // The _1 variants are the same color with the 0.2 alpha string appended as its
                // alpha channel, which makes a translucent tint.
                ColorUtil.parseColor(ColorUtil.appendAlphaChannel(defaultColor!!, aplphaStr))
            }
            ThemeType.M1_2,
            ThemeType.M2_2,
            ThemeType.M3_2,
            ThemeType.M4_2,
            ThemeType.M5_2,
            -> {
                // The _2 variants are the pressed form of the plain color.
                getPressColor(ColorUtil.parseColor(defaultColor!!))
            }
            else -> ColorUtil.parseColor(defaultColor!!)
        }
    }


    /**
     * 获取按压色
     */
    private fun getPressColor(color: Int): Int {
        // Light colors are overlaid with a black mask and dark colors with a white mask, both at
        // alpha 0.1, so the mask contrasts with the color beneath it.
        val maskColor = if (ColorUtil.isLightColor(color)) {
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        } else {
            ColorUtil.argb(0.1f, 1f, 1f, 1f)
        }
        return ColorUtil.blendARGB(maskColor, color)
    }

    /**
     * common bc:B2-B5
     */
    private fun getCommonBgColor(colorConfigValue: String?, appBgColor: Int): Int {
        val maskColor = ColorUtil.argb(0.1f, 1f, 1f, 1f)
        val darkModeColor = ColorUtil.blendARGB(maskColor, appBgColor)
        val isLightColor = ColorUtil.isLightColor(appBgColor)
        var bgColor = ColorUtil.parseColor("#FFFFFF")
        // A configured color wins; otherwise a light base gives white, and a dark base gives the
        // base blended with a 0.1-alpha white mask.
        if (colorConfigValue != null && colorConfigValue.isNotEmpty()) {
            bgColor = ColorUtil.parseColor(colorConfigValue)
        } else if (!isLightColor) {
            bgColor = darkModeColor
        }

        return bgColor
    }

    /**
     * List BC
     */
    private fun getListBgColor(appBgColor: Int): Int {
        val maskColor = ColorUtil.argb(0.1f, 1f, 1f, 1f)
        val darkColor = ColorUtil.blendARGB(maskColor, appBgColor)
        val isLightColor = ColorUtil.isLightColor(appBgColor)
        val lightColor = ColorUtil.argb(1f, 1f, 1f, 1f)
        // Unlike getCommonBgColor there is no configured value: light bases give opaque white and
        // dark bases give the white-masked base.
        return if(isLightColor) lightColor else darkColor
    }
}
