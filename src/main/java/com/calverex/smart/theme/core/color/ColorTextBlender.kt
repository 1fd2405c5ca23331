/*
 * Resolves foreground (N-family) theme colours against a background and lets callers chain steps,
 * with each result becoming the next background. A blender starts either from a ThemeType, with
 * bgColor left at 0 until the first N call resolves it, or from a colour int with an optional
 * forceMRule flag. The nX getters only look up a foreground. The NX() methods look it up, resolve
 * the background on first use, clear forceMRule, blend the two via ColorUtil.blendARGB and store
 * the result in bgColor before returning this.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

class ColorTextBlender : IColorTextBlender {

    /**
     * Holds the foreground from the most recent NX() call; only the blend step that follows it
     * reads this value.
     */
    private var color = 0
    /**
     * Holds the current background; 0 means "not yet resolved" whenever backgroundThemeType is
     * set, so a resolved or blended colour of exactly 0 sends the next lookup back to the
     * type-keyed path.
     */
    private var bgColor = 0

    /**
     * Passed through to ThemeConfig's colour-based lookup; only the two-argument colour
     * constructor can set it true.
     */
    private var forceMRule = false

    /**
     * Non-null only when the blender is built from a ThemeType; the !! uses below rely on
     * isFirstNForSpecifiedBackgroundType having checked it.
     */
    private var backgroundThemeType: ThemeType? = null

    constructor(backgroundThemeType: ThemeType) {
        this.backgroundThemeType = backgroundThemeType
    }

    constructor(bgColor: Int) : this(bgColor, false)

    constructor(bgColor: Int, forceMRule: Boolean) {
        this.bgColor = bgColor
        this.forceMRule = forceMRule
    }

    /**
     * Uses the type-keyed lookup while the background is unresolved and the colour-based one
     * otherwise; reading changes no field. For example, ColorTextBlender(ThemeType.M2).n1 asks for
     * (N1, M2), while after an N call it asks for (N1, blended colour, false).
     */
    @get:ColorInt
    override val n1: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n2: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n3: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n4: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n5: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n6: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n7: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n8: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor, forceMRule)
        }
    }

    @get:ColorInt
    override val n9: Int get() {
        return if(isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, bgColor, forceMRule)
        }
    }

    /**
     * Order matters: getN1 runs before preHandleParam resolves the background and clears
     * forceMRule, so the first lookup still uses the type-specific mapping or the forced rule.
     */
    override fun N1(): ColorTextBlender {
        color = this.n1
        preHandleParam()
        // The blended colour replaces the background, so in N1().N3() the N3 lookup is made
        // against the N1 result, not the starting colour.
        bgColor = ColorUtil.blendARGB(color, bgColor)
        // Returns the same mutated instance, so keeping a reference and calling another N
        // continues from the blended state, not from the original background.
        return this
    }

    override fun N2(): ColorTextBlender {
        color = this.n2
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N3(): ColorTextBlender {
        color = this.n3
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N4(): ColorTextBlender {
        color = this.n4
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N5(): ColorTextBlender {
        color = this.n5
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N6(): ColorTextBlender {
        color = this.n6
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N7(): ColorTextBlender {
        color = this.n7
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N8(): ColorTextBlender {
        color = this.n8
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N9(): ColorTextBlender {
        color = this.n9
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    private fun isFirstNForSpecifiedBackgroundType() : Boolean {
        return bgColor == 0 && backgroundThemeType != null
    }

    private fun preHandleParam() {
        if(isFirstNForSpecifiedBackgroundType()) {
            // Turns the type into its actual colour so blendARGB has a real background to work
            // with; for blenders built from a colour, this branch never runs.
            this.bgColor = ThemeConfig.getThemeColor(this.backgroundThemeType!!)
        }
        // forceMRule applies only to the first lookup (a getNx call or the first Nx call); every
        // later chained step uses the normal rule.
        this.forceMRule = false
    }

}
