/*
 * Exposes the M-family main colours of the current theme and hands out ColorTextBlender instances
 * for choosing foregrounds against them. The mX properties read ThemeConfig.getThemeColor on each
 * access. M1 through M4_2 pass the ThemeType itself, so the blender resolves the actual background
 * only at its first N call and keys that first foreground lookup by type. M5, M5_1 and M5_2 pass
 * the already-read colour int instead, and CustomMRuleColor passes a caller colour with forceMRule
 * set.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

class ColorMainBlender : IColorMainBlender {

    /**
     * Computed on each read, so no colour is cached between calls; the same holds for every mX.
     */
    @get:ColorInt
    override val m1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M1)
    }

    @get:ColorInt
    override val m1_1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M1_1)
    }

    @get:ColorInt
    override val m1_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M1_2)
    }

    @get:ColorInt
    override val m2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M2)
    }

    @get:ColorInt
    override val m2_1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M2_1)
    }

    @get:ColorInt
    override val m2_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M2_2)
    }

    @get:ColorInt
    override val m3: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M3)
    }

    @get:ColorInt
    override val m3_1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M3_1)
    }

    @get:ColorInt
    override val m3_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M3_2)
    }

    @get:ColorInt
    override val m4: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M4)
    }

    @get:ColorInt
    override val m4_1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M4_1)
    }

    @get:ColorInt
    override val m4_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M4_2)
    }

    @get:ColorInt
    override val m5: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M5)
    }

    @get:ColorInt
    override val m5_1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M5_1)
    }

    @get:ColorInt
    override val m5_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.M5_2)
    }

    /**
     * This is the lazy path: for example, M1().N2() looks up N2 against ThemeType.M1, then sets
     * the background to getThemeColor(M1) and blends the N2 colour with it.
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
     * This is the eager path: the background colour is read here, so the blender never uses the
     * type-keyed lookup, and its first N call uses getThemeForegroundColor(N, colour, false).
     */
    override fun M5(): ColorTextBlender {
        return ColorTextBlender(
            this.m5
        )
    }

    override fun M5_1(): ColorTextBlender {
        return ColorTextBlender(
            this.m5_1
        )
    }

    override fun M5_2(): ColorTextBlender {
        return ColorTextBlender(
            this.m5_2
        )
    }

    /**
     * The only factory in this file that sets forceMRule to true; the flag affects nX getter reads
     * until the first N call clears it.
     */
    override fun CustomMRuleColor(color: Int): ColorTextBlender {
        return ColorTextBlender(
            color,
            true
        )
    }

}
