/*
 * Converts dp and sp values to pixels using the context's display metrics. The sp conversion also
 * follows the font scale, so the same input can give different results.
 */
package com.calverex.smart.uicommoncomponents

import android.content.Context
import android.util.TypedValue

object Density {
    /**
     * DP to PX
     */
    fun dp2px(dpValue: Float, context: Context): Float {
        val scale = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, scale)
    }

    /**
     * SP to PX
     */
    fun sp2px(spValue: Float, context: Context): Float {
        val scale = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, scale)
    }
}
