/*
 * Turns a dimension expression into dp, and from there into pixels. The expression is either a
 * plain number or a signed sum of numbers and theme dimen keys.
 */
package com.calverex.smart.uibizcomponents.utils

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object UIBizComponentUtils {

    @JvmStatic
    fun calculateDimenExpressionPixel(expression: String?): Float {
        // The pixel variant parses to dp first, then converts with ThingThemeUtil.dp2px using the
        // application context.
        val dpValue = calculateDimenExpressionDp(expression)
        return ThingThemeUtil.dp2px(MicroContext.getApplication(), dpValue).toFloat()
    }

    @JvmStatic
    fun calculateDimenExpressionDp(expression: String?): Float {
        if (expression == null) {
            return 0f
        }
        // A plain number such as "12.5" returns straight away and skips the regex, while a null
        // expression gives 0.
        val numberValue = expression.toFloatOrNull()
        if (numberValue != null) {
            return numberValue
        }
        // Each signed term is either a number or a theme dimen key.
        var code: Float = 0f
        // For example, "8+title_gap-2" splits into "8", "+title_gap" and "-2", giving 8 plus that
        // dimen minus 2.
        val matcher = Pattern.compile("([+-]?[\\w.]+)").matcher(expression)
        while (matcher.find()) {
            val item: String? = runCatching { matcher.group() }.getOrNull()
            if (item == null) {
                continue
            }
            val nextNumber = item.toFloatOrNull()
            if (nextNumber != null) {
                code += nextNumber
                continue
            }
            // The sign is stripped before the key lookup, and an unsigned key token counts as
            // positive.
            if (item.startsWith("-")) {
                code -= ThingTheme.getDimen(item.substring(1))
                continue
            }
            if (item.startsWith("+")) {
                code += ThingTheme.getDimen(item.substring(1))
                continue
            }
            code += ThingTheme.getDimen(item)
        }
        return code
    }
}
