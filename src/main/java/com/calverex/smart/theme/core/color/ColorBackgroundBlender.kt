package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

/**
 * Each getBx reads the current theme color on every call, so a theme change takes effect without
 * rebuilding this object.
 */
class ColorBackgroundBlender : IColorBackgroundBlender {

    @ColorInt
    override fun getB1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B1)
    }

    @ColorInt
    override fun getB1_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B1_2)
    }

    @ColorInt
    override fun getB2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B2)
    }

    @ColorInt
    override fun getB2_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B2_2)
    }

    @ColorInt
    override fun getB3(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B3)
    }

    @ColorInt
    override fun getB3_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B3_2)
    }

    @ColorInt
    override fun getB4(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B4)
    }

    @ColorInt
    override fun getB4_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B4_2)
    }

    @ColorInt
    override fun getB5(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B5)
    }

    @ColorInt
    override fun getB5_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B5_2)
    }

    @ColorInt
    override fun getB6(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B6)
    }

    @ColorInt
    override fun getB6_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B6_2)
    }

    /**
     * Each Bx call returns a new ColorTextBlender seeded with the resolved background color, so
     * the N colors are computed against that concrete color.
     */
    override fun B1(): ColorTextBlender {
        return ColorTextBlender(
            this.getB1()
        )
    }

    override fun B1_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB1_2()
        )
    }

    override fun B2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB2()
        )
    }

    override fun B2_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB2_2()
        )
    }

    override fun B3(): ColorTextBlender {
        return ColorTextBlender(
            this.getB3()
        )
    }

    override fun B3_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB3_2()
        )
    }

    override fun B4(): ColorTextBlender {
        return ColorTextBlender(
            this.getB4()
        )
    }

    override fun B4_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB4_2()
        )
    }

    override fun B5(): ColorTextBlender {
        return ColorTextBlender(
            this.getB5()
        )
    }

    override fun B5_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB5_2()
        )
    }

    override fun B6(): ColorTextBlender {
        return ColorTextBlender(
            this.getB6()
        )
    }

    override fun B6_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getB6_2()
        )
    }

    /**
     * Takes any ARGB color as the background; the M rule is not forced.
     */
    override fun CustomColor(color: Int): ColorTextBlender {
        return ColorTextBlender(
            color
        )
    }

}
