/*
 * Contract that groups color helpers with checks on whether the current theme uses straight
 * corners for cards, alerts and buttons. The color helpers cover lightness tests, alpha, and
 * disabled, grey, pressed and blended colors.
 */
package com.calverex.smart.theme.core.extension

interface IThemeToolBox {

    /**
     * 色值是否浅色
     */
    fun isLightColor(colorRGB: Int): Boolean

    /**
     * 色值是否深色
     */
    fun isDarkColor(colorRGB: Int): Boolean

    /**
     * 指定色值的透明度
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int

    /**
     * 禁用色
     */
    fun disableColor(color: Int): Int

    /**
     * 灰色
     */
    fun greyColor(color: Int): Int

    /**
     * 按下色
     */
    fun pressedColor(color: Int): Int

    /**
     * 色值融合， colorB需要带有透明度
     */
    fun blendColor(colorA: Int, colorB: Int): Int

    /**
     * 是否是矩形卡片
     */
    fun isRectangularCard(): Boolean

    /**
     * 是否是矩形弹窗
     */
    fun isRectangularAlert(): Boolean

    /**
     * 是否是矩形按钮
     */
    fun isRectangularButton(): Boolean
}
