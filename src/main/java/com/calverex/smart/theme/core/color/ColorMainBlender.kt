package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

/**
 * M1 to M4_2 pass the ThemeType rather than a resolved color, so the first N lookup can use the
 * type-specific foreground mapping; M5 to M5_2 pass the resolved color.
 */
class ColorMainBlender : IColorMainBlender {

    @ColorInt
    override fun getM1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1)
    }

    @ColorInt
    override fun getM1_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_1)
    }

    @ColorInt
    override fun getM1_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_2)
    }

    @ColorInt
    override fun getM2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2)
    }

    @ColorInt
    override fun getM2_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_1)
    }

    @ColorInt
    override fun getM2_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_2)
    }

    @ColorInt
    override fun getM3(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3)
    }

    @ColorInt
    override fun getM3_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_1)
    }

    @ColorInt
    override fun getM3_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_2)
    }

    @ColorInt
    override fun getM4(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4)
    }

    @ColorInt
    override fun getM4_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_1)
    }

    @ColorInt
    override fun getM4_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_2)
    }

    @ColorInt
    override fun getM5(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5)
    }

    @ColorInt
    override fun getM5_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_1)
    }

    @ColorInt
    override fun getM5_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_2)
    }

    /**
     * The background color stays unresolved until an N method runs, so the value read is the theme
     * color current at that time.
     */
    override fun M1(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M1
        )
    }

    override fun M1_1(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M1_1
        )
    }

    override fun M1_2(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M1_2
        )
    }

    override fun M2(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M2
        )
    }

    override fun M2_1(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M2_1
        )
    }

    override fun M2_2(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M2_2
        )
    }

    override fun M3(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M3
        )
    }

    override fun M3_1(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M3_1
        )
    }

    override fun M3_2(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M3_2
        )
    }

    override fun M4(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M4
        )
    }

    override fun M4_1(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M4_1
        )
    }

    override fun M4_2(): ColorTextBlender {
        return ColorTextBlender(
            ThemeType.M4_2
        )
    }

    /**
     * Unlike M1 to M4_2, M5 resolves the color now and uses the color-based foreground lookup.
     */
    override fun M5(): ColorTextBlender {
        return ColorTextBlender(
            this.getM5()
        )
    }

    override fun M5_1(): ColorTextBlender {
        return ColorTextBlender(
            this.getM5_1()
        )
    }

    override fun M5_2(): ColorTextBlender {
        return ColorTextBlender(
            this.getM5_2()
        )
    }

    /**
     * Forces the M rule for a custom color; this flag only applies to the first N lookup, because
     * preHandleParam clears it.
     */
    override fun CustomMRuleColor(color: Int): ColorTextBlender {
        return ColorTextBlender(
            color,
            true
        )
    }

}
