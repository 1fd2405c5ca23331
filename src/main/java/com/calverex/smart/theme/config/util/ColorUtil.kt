/*
 * Converts colors between packed ARGB ints, '#RRGGBB'/'#AARRGGBB' strings and HSB floats, and
 * classifies a color as light or dark. The channel getters and argb are the building blocks the
 * other methods rely on. isLightColor runs RGBtoHSB and compares the result against fixed bands.
 */
package com.calverex.smart.theme.config.util

import kotlin.math.floor

/**
 * 颜色值处理
 */
internal object ColorUtil {

    /**
     * @param colorRGB 颜色值
     *
     * 将颜色转换为 HSB 后, 按色相、饱和度、明度判断是否为浅色.
     *
     * 色相 H(hue) 参照 360°的色环:
     * 0°(360°)为红色，60°为黄色，120°为绿色，180°为青色，240°为蓝色，300°为洋红色。
     * 饱和度 S 与明度 B(brightness) 在此换算为 0-100.
     */
    fun isLightColor(colorRGB: Int): Boolean {
        // Example: pure yellow (255,255,0) gives hue 60, saturation 100, brightness 100. The
        // 40..194 band needs 50 + 0.505 × 99 ≈ 99.995, so yellow counts as light. Pure red has hue
        // 0 and saturation 100, which exceeds the 50 cap for that band, so it counts as dark.
        val hsb = RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB))
        if (hsb != null && hsb.size == 3) {
            val theHue = (hsb[0] * 360).toInt()
            val theSaturation = (hsb[1] * 100).toInt()
            val theBrightness = (hsb[2] * 100).toInt()
            // Grays (saturation 0) are light from brightness 50 upward.
            return if (theSaturation == 0 && theBrightness >= 50 ||
                theHue in 40..194 && theBrightness >= 50 + 0.505 * (theSaturation - 1) ||
                (theHue < 40 || theHue > 194) && theBrightness >= 50 + 0.204 * (theSaturation - 1) && theSaturation <= 50
            ) {
                return true
            } else false
        }
        return false
    }

    /**
     * 颜色值是否是深色
     */
    fun isDarkColor(colorRGB: Int): Boolean = !isLightColor(colorRGB)

    fun colorWithAlpha(color: Int, alpha: Float): Int =
        argb(
            alpha,
            red(color) / 255f,
            green(color) / 255f,
            blue(color) / 255f
        )

    /**
     * Composites color1 over color2. The result alpha is a1 + a2(1 − a1), and each channel is
     * weighted by its alpha and divided by that total. Example: 0x80000000 over opaque white
     * yields alpha 1 and red ≈ 0.498, i.e. 127.
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val a1 = alpha(color1) / 255f
        val r1 = red(color1) / 255f
        val g1 = green(color1) / 255f
        val b1 = blue(color1) / 255f
        val a2 = alpha(color2) / 255f
        val r2 = red(color2) / 255f
        val g2 = green(color2) / 255f
        val b2 = blue(color2) / 255f
        val a = 1 - (1 - a2) * (1 - a1)
        val r = (r1 * a1 + r2 * (1 - a1) * a2) / a
        val g = (g1 * a1 + g2 * (1 - a1) * a2) / a
        val b = (b1 * a1 + b2 * (1 - a1) * a2) / a
        return argb(a, r, g, b)
    }

    /**
     * 注意: 仅支持 #RRGGBB 与 #AARRGGBB 两种格式. 前两位代表 alpha 透明度, 如 41 代表: 0x41/0xFF 透明度, 其后 ff,ff,ff
     * 代表 红，绿，蓝. 如: #41ffffff 为半透明, #123456(#ff123456)代表不透明.
     */
    fun parseColor(colorString: String): Int {
        var color: Long
        if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            color = java.lang.Long.parseLong(colorString.substring(1), 16)
            if (colorString.length == 7) {
                // Set the alpha value
                color = color or -0x1000000
            } else if (colorString.length != 9) {
                throw IllegalArgumentException("Unknown color")
            }
        } else {
            throw IllegalArgumentException("Unknown color")
        }

        return color.toInt()
    }

    fun valueOf(color: Int): String {
        val opacity = alpha(color)
        val red = red(color)
        val green = green(color)
        val blue = blue(color)
        return "#" + formatChannelDigit(opacity) + formatChannelDigit(red) + formatChannelDigit(
            green
        ) + formatChannelDigit(blue)
    }

    fun formatChannelDigit(channel: Int): String {
        val hexString = channel.toString(16)
        // Pads single hex digits, e.g. 10 → '0a'; channels are 0..255, so at most two digits.
        return if (hexString.length > 1) hexString.substring(0, 2) else "0$hexString"
    }

    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        val text: String
        if (colorRGB.length == 7 || colorRGB.length == 9) {
            // Only a seven-character color takes alphaHex; a nine-character color keeps its own
            // alpha, and alphaHex is ignored.
            text = "" + '#' + (if (colorRGB.length == 7) alphaHex else "") + colorRGB.replace("#", "")
        } else throw IllegalArgumentException("Unknown color")
        return text
    }

    /**
     * Scales by 256, then clamps to 0..255: 1.0 → 256 → 255, and 0.05 → 12.8 → 12.
     */
    fun floatToInt(channel: Float): Int = 0.coerceAtLeast(255.0.coerceAtMost(floor(channel * 256.0)).toInt())

    fun floatToString(channel: Float): String = formatChannelDigit(floatToInt(channel))

    fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray? = null): FloatArray? {
        var hsbvals = hsbvals
        var hue: Float
        val saturation: Float
        val brightness: Float
        if (hsbvals == null) hsbvals = FloatArray(3)
        var cmax = if (r > g) r else g
        if (b > cmax) cmax = b
        var cmin = if (r < g) r else g
        if (b < cmin) cmin = b
        brightness = cmax.toFloat() / 255.0f
        saturation = if (cmax != 0) (cmax - cmin).toFloat() / cmax.toFloat() else 0f
        if (saturation == 0f)
            hue = 0f
        else {
            val redc = (cmax - r).toFloat() / (cmax - cmin).toFloat()
            val greenc = (cmax - g).toFloat() / (cmax - cmin).toFloat()
            val bluec = (cmax - b).toFloat() / (cmax - cmin).toFloat()
            // Hue is counted in sixths from the channel holding the maximum. For (0,0,255) blue is
            // the maximum, giving 4 + 1 − 1 = 4, then 4/6 ≈ 0.667, i.e. 240°.
            hue =
                if (r == cmax) bluec - greenc else if (g == cmax) 2.0f + redc - bluec else 4.0f + greenc - redc
            hue /= 6.0f
            if (hue < 0f) hue += 1.0f
        }
        hsbvals[0] = hue
        hsbvals[1] = saturation
        hsbvals[2] = brightness
        return hsbvals
    }

    /**
     * ushr keeps the result in 0..255 even when the alpha bit makes the int negative.
     */
    fun alpha(color: Int): Int = color ushr 24

    /**
     * Each 0..1 channel is rounded by adding 0.5 before truncation, so 1f becomes 255.
     */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int =
        (alpha * 255.0f + 0.5f).toInt() shl 24 or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()

    fun blue(color: Int): Int = color and 0xff

    fun green(color: Int): Int = color shr 8 and 0xff

    fun red(color: Int): Int = color shr 16 and 0xff
}
