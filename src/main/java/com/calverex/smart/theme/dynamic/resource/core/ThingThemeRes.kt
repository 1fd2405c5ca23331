/*
 * Resolves theme-dependent colors, color state lists, dimensions, drawables and booleans at
 * runtime, returning null when no dynamic value applies. Each public method first resolves the id
 * with OptToolBox.optTypedValue against the application from MicroContext. Colors and dimensions
 * are replaced only when the resolved entry name starts with a known prefix, and DynamicConfig
 * interprets the rest of the name. Color state lists and drawables are rebuilt by parsing the
 * resource XML with XmlParser and passing the element tree to ColorAssembler or DrawableAssembler.
 * Drawables and booleans can first be swapped by optional services on OptToolBox, and
 * Resources.NotFoundException is logged and becomes null.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.theme.dynamic.resource.util.Logger

object ThingThemeRes {

    /**
     * Used with matches(), so it accepts exactly one digit: "2" matches, "12" does not.
     */
    private val regexDigit = "[0-9]".toRegex()
    /**
     * Entry names that start with this prefix are dynamic colors, and the remainder becomes the
     * DynamicConfig.getColor rule, e.g. "thing_theme_color_b1_alpha_50" gives "b1_alpha_50".
     */
    private const val colorPrefix = "thing_theme_color_"
    private const val dimenPrefix = "thing_theme_dimen_"

    /**
     * Returns null for a zero resourceId, for a name without colorPrefix, for a missing resource,
     * or when DynamicConfig cannot map the rule.
     */
    fun getColor(@ColorRes id: Int, theme: Resources.Theme?): Int? {
        val app = MicroContext.getApplication()

        return try {
            val value = OptToolBox.optTypedValue(id, app, theme)

            // Without a resource id there is no entry name to inspect, so the regular value is
            // left in place.
            if (value.resourceId == 0) {
                return null
            }

            val name = app.resources.getResourceEntryName(value.resourceId)
            if (!name.startsWith(colorPrefix)) {
                return null
            }

            DynamicConfig.getColor(name.replace(colorPrefix, ""))
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * No name prefix is checked here: any resolved resource is parsed as XML and rebuilt by
     * ColorAssembler with the caller's theme.
     */
    fun getColorStateList(@ColorRes id: Int, theme: Resources.Theme?): ColorStateList? {
        val app = MicroContext.getApplication()

        return try {
            val value = OptToolBox.optTypedValue(id, app, theme)

            if (value.resourceId == 0) {
                return null
            }

            val parser: XmlResourceParser = app.resources.getXml(value.resourceId)
            val root = XmlParser.parse(parser)

            return ColorAssembler.assemble(app, root, theme)
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * Resolved without a theme; only entries named with dimenPrefix are mapped, and the suffix is
     * used as the ThemeConfig key.
     */
    fun getDimension(@DimenRes id: Int): Float? {
        val app = MicroContext.getApplication()

        return try {
            val value = OptToolBox.optTypedValue(id, app, null)

            if (value.resourceId == 0) {
                return null
            }

            val name = app.resources.getResourceEntryName(value.resourceId)
            if (!name.startsWith(dimenPrefix)) {
                return null
            }

            DynamicConfig.getDimension(name.replace(dimenPrefix, ""))
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * If dynamicDrawableService is null, the safe call gives null, the comparison with true fails,
     * and the XML path is used instead.
     */
    fun getDrawable(@DrawableRes id: Int, theme: Resources.Theme?): Drawable? {
        val app = MicroContext.getApplication()

        return try {
            val value = OptToolBox.optTypedValue(id, app, theme)

            if (value.resourceId == 0) {
                return null
            }
            val resId = value.resourceId

            if (OptToolBox.dynamicDrawableService?.isNeedSwap(resId) == true) {
                return OptToolBox.dynamicDrawableService?.swapRes2Drawable(resId)
            }

            // Same parse-and-assemble path as getColorStateList, but the tree is handed to
            // DrawableAssembler.
            val parser: XmlResourceParser = app.resources.getXml(value.resourceId)
            val root = XmlParser.parse(parser)
            return DrawableAssembler.assemble(app, root, theme)
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * Only the optional bool service can supply a value, so null is returned whenever there is no
     * service or it does not claim the id.
     */
    fun getBoolean(@BoolRes id: Int): Boolean? {
        val app = MicroContext.getApplication()
        try {
            val value = OptToolBox.optTypedValue(id, app, null)
            if (value.resourceId == 0) {
                return null
            }
            val resId = value.resourceId

            if (OptToolBox.dynamicBoolService?.isNeedSwap(resId) == true) {
                return OptToolBox.dynamicBoolService?.swapRes2Boolean(resId)
            }

            return null
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            return null
        }
    }

    /**
     * Interprets the rule strings that remain after a resource name's prefix is stripped.
     */
    object DynamicConfig {

        /**
         * A rule is a base token, then optional blend tokens, an optional final text token and an
         * optional "_alpha_NN" suffix; e.g. "b1_alpha_50" gives alpha 0.5 and tokens ["b1"], so
         * ThingTheme.b1 at half alpha.
         */
        fun getColor(resRule: String): Int? {
            var alpha = 1F
            val alphaIndex = resRule.indexOf("_alpha_")
            if (alphaIndex != -1) {
                // Takes everything from "_alpha_" onward, drops the marker and reads the rest as a
                // percentage capped at 1, so "_alpha_150" gives 1.0; non-digit text after the
                // marker makes toInt throw NumberFormatException.
                val alphaSuffix = resRule.substring(alphaIndex)
                alpha = (alphaSuffix.replace("_alpha_", "").toInt() / 100F)
                    .coerceAtMost(1F)
            }

            // The alpha suffix is removed before splitting so that its parts never become color
            // tokens.
            val pureRuleList = splitRule(resRule.replace("_alpha_[0-9]*".toRegex(), ""))

            if (pureRuleList.size == 1) { // single token: plain theme color, alpha applies to base colors only
                return when (pureRuleList[0]) {
                    "b1" -> ThingTheme.b1.asColorWithAlpha(alpha)
                    "b2" -> ThingTheme.b2.asColorWithAlpha(alpha)
                    "b3" -> ThingTheme.b3.asColorWithAlpha(alpha)
                    "b4" -> ThingTheme.b4.asColorWithAlpha(alpha)
                    "b5" -> ThingTheme.b5.asColorWithAlpha(alpha)
                    "b6" -> ThingTheme.b6.asColorWithAlpha(alpha)
                    "m1" -> ThingTheme.m1.asColorWithAlpha(alpha)
                    "m2" -> ThingTheme.m2.asColorWithAlpha(alpha)
                    "m3" -> ThingTheme.m3.asColorWithAlpha(alpha)
                    "m4" -> ThingTheme.m4.asColorWithAlpha(alpha)
                    "m5" -> ThingTheme.m5.asColorWithAlpha(alpha)
                    "b1_2" -> ThingTheme.b1_2
                    "b2_2" -> ThingTheme.b2_2
                    "b3_2" -> ThingTheme.b3_2
                    "b4_2" -> ThingTheme.b4_2
                    "b5_2" -> ThingTheme.b5_2
                    "b6_2" -> ThingTheme.b6_2
                    "m1_1" -> ThingTheme.m1_1
                    "m1_2" -> ThingTheme.m1_2
                    "m2_1" -> ThingTheme.m2_1
                    "m2_2" -> ThingTheme.m2_2
                    "m3_1" -> ThingTheme.m3_1
                    "m3_2" -> ThingTheme.m3_2
                    "m4_1" -> ThingTheme.m4_1
                    "m4_2" -> ThingTheme.m4_2
                    "m5_1" -> ThingTheme.m5_1
                    "m5_2" -> ThingTheme.m5_2
                    else -> null
                }
            }

            // With two or more tokens, the first token selects the starting ColorTextBlender; an
            // unknown first token leaves it null, so every later step yields null.
            var textBlender: ColorTextBlender? = when (pureRuleList[0]) {
                "b1" -> ThingTheme.B1()
                "b2" -> ThingTheme.B2()
                "b3" -> ThingTheme.B3()
                "b4" -> ThingTheme.B4()
                "b5" -> ThingTheme.B5()
                "b6" -> ThingTheme.B6()
                "m1" -> ThingTheme.M1()
                "m2" -> ThingTheme.M2()
                "m3" -> ThingTheme.M3()
                "m4" -> ThingTheme.M4()
                "m5" -> ThingTheme.M5()
                "b1_2" -> ThingTheme.B1_2()
                "b2_2" -> ThingTheme.B2_2()
                "b3_2" -> ThingTheme.B3_2()
                "b4_2" -> ThingTheme.B4_2()
                "b5_2" -> ThingTheme.B5_2()
                "b6_2" -> ThingTheme.B6_2()
                "m1_1" -> ThingTheme.M1_1()
                "m1_2" -> ThingTheme.M1_2()
                "m2_1" -> ThingTheme.M2_1()
                "m2_2" -> ThingTheme.M2_2()
                "m3_1" -> ThingTheme.M3_1()
                "m3_2" -> ThingTheme.M3_2()
                "m4_1" -> ThingTheme.M4_1()
                "m4_2" -> ThingTheme.M4_2()
                "m5_1" -> ThingTheme.M5_1()
                "m5_2" -> ThingTheme.M5_2()
                else -> null
            }

            // Tokens between the first and the last chain blenders through N1() to N8(), and the
            // last token reads the matching n1 to n8 value. E.g. "m1_n2_n3" gives M1().N2().n3.
            // Alpha is never applied on this path.
            pureRuleList.forEachIndexed { index, s ->
                if (index == pureRuleList.size - 1) {
                    return when (s) {
                        "n1" -> textBlender?.n1
                        "n2" -> textBlender?.n2
                        "n3" -> textBlender?.n3
                        "n4" -> textBlender?.n4
                        "n5" -> textBlender?.n5
                        "n6" -> textBlender?.n6
                        "n7" -> textBlender?.n7
                        "n8" -> textBlender?.n8
                        else -> null
                    }
                } else if (index > 0) {
                    // Any unrecognised middle token drops the blender to null, which makes the
                    // final lookup return null.
                    when (s) {
                        "n1" -> textBlender = textBlender?.N1()
                        "n2" -> textBlender = textBlender?.N2()
                        "n3" -> textBlender = textBlender?.N3()
                        "n4" -> textBlender = textBlender?.N4()
                        "n5" -> textBlender = textBlender?.N5()
                        "n6" -> textBlender = textBlender?.N6()
                        "n7" -> textBlender = textBlender?.N7()
                        "n8" -> textBlender = textBlender?.N8()
                        else -> textBlender = null
                    }
                }
            }
            return null
        }

        /**
         * The ThemeConfig value for the rule goes through OptToolBox.dp2px and is then widened to
         * Float.
         */
        fun getDimension(resRule: String): Float {
            val app = MicroContext.getApplication()
            return OptToolBox.dp2px(app, ThemeConfig.getDimen(resRule)).toFloat()
        }

        // Splits on "_" but keeps single-digit parts attached to the preceding token, e.g. "b1_2".
        private fun splitRule(resRule: String): List<String> {
            val resRuleList = resRule.split("_")
            val resList = mutableListOf<String>()
            val numTxtStringBuilder = StringBuilder()
            // Trace "m1_2_n3": parts are "m1", "2", "n3"; "m1" is buffered, "2" is appended as
            // "_2", and "n3" flushes "m1_2" and starts a new buffer, giving ["m1_2", "n3"].
            for (resRuleItem in resRuleList) {
                if (resRuleItem.matches(regexDigit)) {
                    numTxtStringBuilder.append("_").append(resRuleItem)
                } else {
                    if (numTxtStringBuilder.isNotEmpty()) {
                        resList.add(numTxtStringBuilder.toString())
                        numTxtStringBuilder.clear()
                    }
                    numTxtStringBuilder.append(resRuleItem)
                }
            }
            // The last token is still in the builder when the loop ends and must be flushed here.
            if (numTxtStringBuilder.isNotEmpty()) {
                resList.add(numTxtStringBuilder.toString())
            }

            return resList
        }
    }
}
