/*
 * Implements the toolbox by forwarding each color method to the matching Int extension. The
 * corner-shape questions are answered from the current theme bean. Each rectangular check reads
 * its own corner type string from ThemeConfig.getCurrentThemeBean() on every call, so the answer
 * reflects whichever theme is current at call time.
 */
package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.CornerType

class ThemeToolBox : IThemeToolBox {

    override fun isLightColor(colorRGB: Int): Boolean {
        return colorRGB.isLightColor()
    }

    override fun isDarkColor(colorRGB: Int): Boolean {
        return colorRGB.isDarkColor()
    }

    override fun colorWithAlpha(color: Int, alpha: Float): Int {
        return color.asColorWithAlpha(alpha)
    }

    override fun disableColor(color: Int): Int {
        return color.disableColor()
    }

    override fun greyColor(color: Int): Int {
        return color.greyColor()
    }

    override fun pressedColor(color: Int): Int {
        return color.pressedColor()
    }

    override fun blendColor(colorA: Int, colorB: Int): Int {
        // colorA is the receiver, so this computes blendARGB(colorB, colorA). colorB is the color
        // expected to carry alpha.
        return colorA.blendColor(colorB)
    }

    override fun isRectangularCard(): Boolean {
        val cornerType = ThemeConfig.getCurrentThemeBean().corner.cardCornerType
        // CornerType.STRAIGHT.name is "STRAIGHT", lowercased to "straight". The equality check is
        // case-sensitive, so a stored "Straight" returns false.
        return cornerType == CornerType.STRAIGHT.name.lowercase()
    }

    override fun isRectangularAlert(): Boolean {
        val cornerType = ThemeConfig.getCurrentThemeBean().corner.alertCornerType
        return cornerType == CornerType.STRAIGHT.name.lowercase()
    }

    override fun isRectangularButton(): Boolean {
        val cornerType = ThemeConfig.getCurrentThemeBean().corner.buttonCornerType
        return cornerType == CornerType.STRAIGHT.name.lowercase()
    }
}
