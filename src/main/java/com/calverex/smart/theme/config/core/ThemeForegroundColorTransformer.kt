/*
 * Turns a foreground color key plus a background into an ARGB int. The background's lightness
 * picks black or white as the base color. The alpha comes from the bean's colorAlpha entry, or
 * from a per-key default for light or dark backgrounds when that entry is null. The two-key
 * getColor resolves the background through ThemeColorTransformer first and then hands off to the
 * color-based getColor. That method dispatches N1–N9 to getTextColor or getN8Color, and both build
 * a '#AARRGGBB' string that ColorUtil parses.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * 主题前景色(文本,线等)颜色值获取
 */
internal object ThemeForegroundColorTransformer {

    /**
     * @param foregroundThemeType 前景主题类型
     * @param backgroundThemeType 背景主题类型
     * @param themeBean 主题配置对象
     */
    fun getColor(foregroundThemeType: ThemeType, backgroundThemeType: ThemeType, themeBean: ThemeBean): Int {
        val bgColor = ThemeColorTransformer.getColor(backgroundThemeType, themeBean)
        // forceMRule is true only for N1 text on one of the fifteen M background keys, so such
        // text turns opaque white on a dark M background.
        return getColor(foregroundThemeType, bgColor, themeBean, isMThemeColor(backgroundThemeType) && foregroundThemeType == ThemeType.N1)
    }

    /**
     * @param foregroundThemeType 前景主题类型
     * @param bgColor 背景颜色值
     * @param themeBean 主题配置对象
     * @param forceMRule 为 true 且背景为深色时直接返回白色
     */
    @JvmOverloads
    fun getColor(foregroundThemeType: ThemeType, bgColor: Int, themeBean: ThemeBean, forceMRule: Boolean = false): Int {
        if (forceMRule && ColorUtil.isDarkColor(bgColor)) {
            // Each 1f channel rounds to 255, giving opaque white 0xFFFFFFFF.
            return ColorUtil.argb(1f, 1f, 1f, 1f)
        }
        val alphaJson = themeBean.colorAlpha
        // Any key outside N1–N9 reaches the else branch and throws.
        return when (foregroundThemeType) {
            ThemeType.N1 -> getTextColor(alphaJson.n1, bgColor, 0.9f, 1.0f)
            ThemeType.N2 -> getTextColor(alphaJson.n2, bgColor, 0.7f, 0.7f)
            ThemeType.N3 -> getTextColor(alphaJson.n3, bgColor, 0.5f, 0.5f)
            ThemeType.N4 -> getTextColor(alphaJson.n4, bgColor, 0.3f, 0.3f)
            ThemeType.N5 -> getTextColor(alphaJson.n5, bgColor, 0.7f, 0.7f)
            ThemeType.N6 -> getTextColor(alphaJson.n6, bgColor, 0.2f, 0.2f)
            ThemeType.N7 -> getTextColor(alphaJson.n7, bgColor, 0.1f, 0.1f)

            // N8 and N9 always keep a black base, even on dark backgrounds; only their alpha
            // differs (N8 default: 0.4 light, 0.7 dark).
            ThemeType.N8 -> getN8Color(alphaJson.n8, bgColor, 0.4f, 0.7f)
            ThemeType.N9 -> getN8Color(alphaJson.n9, bgColor, 0.05f, 0.05f)
            else -> throw UnsupportedConfigException("Unsupported type: ${foregroundThemeType.name}")
        }
    }

    /**
     * 文本及线条需要根据背景色调整颜色
     */
    private fun getTextColor(colorConfigValue: Float?, bgColor: Int, lightDefValue: Float, darkDefValue: Float): Int {
        val isBackgroundColorLight = ColorUtil.isLightColor(bgColor)
        val value = if (colorConfigValue == null) {
            // A configured alpha wins regardless of background; the defaults apply only when the
            // entry is null.
            if (isBackgroundColorLight) lightDefValue else darkDefValue
        } else colorConfigValue //透明度优先
        val layerColor = if (isBackgroundColorLight) "#000000" else "#FFFFFF"
        // Example: N1 with no configured alpha on a light background takes 0.9, which becomes
        // floor(0.9 × 256) = 230, hex e6. That gives '#e6000000', black at 230/255 opacity.
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel(layerColor, ColorUtil.floatToString(value)))
    }

    /**
     * 单独获取N8色值
     * 文本及线条需要根据背景色调整颜色
     */
    private fun getN8Color(colorConfigValue: Float?, bgColor: Int, lightDefValue: Float, darkDefValue: Float): Int {
        val isBackgroundColorLight = ColorUtil.isLightColor(bgColor)
        val value = if (colorConfigValue == null) {
            if (isBackgroundColorLight) lightDefValue else darkDefValue
        } else colorConfigValue //透明度优先
        val layerColor = "#000000"
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel(layerColor, ColorUtil.floatToString(value)))
    }

    private fun isMThemeColor(themeType: ThemeType): Boolean =
        themeType == ThemeType.M1 || themeType == ThemeType.M1_1 || themeType == ThemeType.M1_2
            || themeType == ThemeType.M2 || themeType == ThemeType.M2_1 || themeType == ThemeType.M2_2
            || themeType == ThemeType.M3 || themeType == ThemeType.M3_1 || themeType == ThemeType.M3_2
            || themeType == ThemeType.M4 || themeType == ThemeType.M4_1 || themeType == ThemeType.M4_2
            || themeType == ThemeType.M5 || themeType == ThemeType.M5_1 || themeType == ThemeType.M5_2
}
