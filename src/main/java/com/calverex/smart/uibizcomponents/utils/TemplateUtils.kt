/*
 * Looks up a component's configured string and returns the integer after its last hyphen, or null.
 */
package com.calverex.smart.uibizcomponents.utils

import android.content.Context
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader
import kotlin.text.Regex

object TemplateUtils {
    fun getTemplateNo(context: Context, componentName: String): Int? {
        val customMapConfig = FacadeUiConfigLoader.readCustomConfigUniversal(context)

        if (!customMapConfig.isNullOrEmpty()) {
            customMapConfig[componentName]?.apply {
                val split = split("-")
                val endSplit = split[split.size - 1]

                // For example, "card-3" gives 3, while "card-2.5" passes the pattern but
                // toIntOrNull turns it into null.
                return if (Regex("-?\\d+(\\.\\d+)?").matches(endSplit)) endSplit.toIntOrNull() else null
            }
        }

        return null
    }
}
