/*
 * Int extensions that treat the receiver as a packed ARGB color and derive state colors from it
 * through ColorUtil.
 */
package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.util.ColorUtil

/**
 * 色值是否浅色
 */
fun Int.isLightColor(): Boolean {
    return ColorUtil.isLightColor(this)
}

/**
 * 色值是否深色
 */
fun Int.isDarkColor(): Boolean {
    return ColorUtil.isDarkColor(this)
}

/**
 * 指定色值的透明度
 */
fun Int.asColorWithAlpha(alpha: Float): Int {
    return ColorUtil.colorWithAlpha(this, alpha)
}

/**
 * 禁用色
 */
fun Int.disableColor(): Int {
    // 透明度20%
    return this.asColorWithAlpha(ColorUtil.alpha(this) / 255f * 0.2f)
}

/**
 * 按下色
 */
fun Int.pressedColor(): Int {
    // A light color gets a 10% black overlay and a dark color a 10% white overlay. The overlay is
    // passed to blendARGB first, with the receiver second.
    val pressedColor = if (this.isLightColor()) {
        ColorUtil.argb(0.1f, 0f, 0f, 0f)
    } else {
        ColorUtil.argb(0.1f, 1f, 1f, 1f)
    }

    // 色值和按下色进行融合
    return ColorUtil.blendARGB(pressedColor, this)
}

/**
 * 灰色
 */
fun Int.greyColor(): Int {
    // Returns only a translucent overlay chosen by lightness, not a tinted copy of the receiver:
    // 5% black for light colors and 10% white for dark ones.
    return if (this.isLightColor()) {
        ColorUtil.argb(0.05f, 0f, 0f, 0f)
    } else {
        ColorUtil.argb(0.1f, 1f, 1f, 1f)
    }
}

/**
 * 色值融合， colorB需要带有透明度
 */
fun Int.blendColor(color: Int): Int {
    // The argument goes first and the receiver second, so colorA.blendColor(colorB) calls
    // blendARGB(colorB, colorA).
    return ColorUtil.blendARGB(color, this)
}
