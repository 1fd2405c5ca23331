/*
 * Converts the screen width from pixels to dp; for example, 1080 px at density 3.0 gives 360 dp.
 */
package com.calverex.smart.uicommoncomponents

import android.content.Context

object UiCommonViewUtils {
    /**
     * The screen width in dp.
     */
    fun getWidthDp(context: Context): Float {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels / metrics.density
    }
}
