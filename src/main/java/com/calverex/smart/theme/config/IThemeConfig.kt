/*
 * Defines the theme configuration contract: light, dark and current theme beans, colors, fonts and
 * dimensions looked up by ThemeType or key, phone and pad size configs, and loading themes and
 * sizes from JSON strings.
 */
package com.calverex.smart.theme.config

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.bean.ThemeConfigBean
import com.calverex.smart.theme.config.type.ThemeType

interface IThemeConfig {
    fun getCurrentThemeBean(): ThemeBean

    fun getSizeBean(): SizeBean

    //未调整的尺寸配置项
    val overallSizeConfigBean: SizeConfigBean

    //已按圆角类型调整的尺寸配置项
    val adjustedOverallSizeConfigBean: SizeConfigBean

    /**
     * Nullable, unlike getCurrentThemeBean.
     */
    fun getThemeConfigBean(): ThemeConfigBean?

    fun getFont(type: ThemeType): String?

    fun getDimen(type: String): Float

    /**
     * Overloads take the background either as a packed color int or as a ThemeType; forceMRule
     * appears only in this form.
     */
    @ColorInt
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        bgColor: Int,
        forceMRule: Boolean
    ): Int

    @ColorInt
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        bgColor: Int
    ): Int

    @ColorInt
    fun getThemeColor(type: ThemeType): Int

    @ColorInt
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType
    ): Int

    /**
     * Variants taking a ThemeBean resolve the color against the given bean.
     */
    @ColorInt
    fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int

    @ColorInt
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int

    fun getLightThemeBean(): ThemeBean

    fun getDarkThemeBean(): ThemeBean

    fun loadTheme(
        configJson: String?,
        useDefaultTheme: Boolean,
        forceUseConfigJson: Boolean
    )

    /**
     * Same as the overload above without the forceUseConfigJson flag.
     */
    fun loadTheme(
        configJson: String?,
        useDefaultTheme: Boolean
    )

    fun setTheme(useDefaultTheme: Boolean)

    fun loadSizeConfig(sizeConfigJson: String?)
    fun setPad(isPad: Boolean)
}
