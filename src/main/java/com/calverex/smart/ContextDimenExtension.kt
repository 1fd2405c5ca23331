/*
 * Converts density-independent pixels to whole pixels with the context's display metrics. For
 * example, 10 dp at density 2.0 gives 20 px.
 */
package com.calverex.smart

import android.content.Context
import android.util.TypedValue

/**
 * dp to px for this context's display, rounded to the nearest pixel.
 */
fun Context.dp2px(dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics))

/**
 * The Int overload widens to Float, so 3 and 3f give the same result.
 */
fun Context.dp2px(dp: Int): Int = dp2px(dp.toFloat())
