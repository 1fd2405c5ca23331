/*
 * Exposes the B-family background colours of the current theme and turns each one into a
 * ColorTextBlender for picking a foreground against it. Each bX property reads
 * ThemeConfig.getThemeColor on every access. Each BX() call reads that property once and passes
 * the ARGB int to the single-argument ColorTextBlender constructor, so the blender starts with
 * forceMRule off and no ThemeType. The instance holds no state of its own; only the returned
 * blenders carry state, fixed at the colour read when they were created.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

class ColorBackgroundBlender : IColorBackgroundBlender {

    /**
     * This is a custom getter, not a stored field, so a theme change in ThemeConfig shows up on
     * the next read; the same holds for every bX below.
     */
    @get:ColorInt
    override val b1: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B1)
    }

    @get:ColorInt
    override val b1_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B1_2)
    }

    @get:ColorInt
    override val b2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B2)
    }

    @get:ColorInt
    override val b2_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B2_2)
    }

    @get:ColorInt
    override val b3: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B3)
    }

    @get:ColorInt
    override val b3_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B3_2)
    }

    @get:ColorInt
    override val b4: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B4)
    }

    @get:ColorInt
    override val b4_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B4_2)
    }

    @get:ColorInt
    override val b5: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B5)
    }

    @get:ColorInt
    override val b5_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B5_2)
    }

    @get:ColorInt
    override val b6: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B6)
    }

    @get:ColorInt
    override val b6_2: Int get() {
        return ThemeConfig.getThemeColor(ThemeType.B6_2)
    }

    /**
     * Passes a colour rather than ThemeType.B1, so the blender's first N lookup goes through the
     * colour-based foreground rule with forceMRule false.
     */
    override fun B1(): ColorTextBlender {
        return ColorTextBlender(
            this.b1
        )
    }

    override fun B1_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b1_2
        )
    }

    override fun B2(): ColorTextBlender {
        return ColorTextBlender(
            this.b2
        )
    }

    override fun B2_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b2_2
        )
    }

    override fun B3(): ColorTextBlender {
        return ColorTextBlender(
            this.b3
        )
    }

    override fun B3_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b3_2
        )
    }

    override fun B4(): ColorTextBlender {
        return ColorTextBlender(
            this.b4
        )
    }

    override fun B4_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b4_2
        )
    }

    override fun B5(): ColorTextBlender {
        return ColorTextBlender(
            this.b5
        )
    }

    override fun B5_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b5_2
        )
    }

    override fun B6(): ColorTextBlender {
        return ColorTextBlender(
            this.b6
        )
    }

    override fun B6_2(): ColorTextBlender {
        return ColorTextBlender(
            this.b6_2
        )
    }

    /**
     * Seeds a blender from any caller-supplied ARGB int, bypassing ThemeConfig; like the BX
     * methods, it leaves forceMRule off.
     */
    override fun CustomColor(color: Int): ColorTextBlender {
        return ColorTextBlender(
            color
        )
    }

}
