/*
 * Holds a lazily read debug flag, dp code prefix checks that return false for null, and a runner
 * for blocks of code.
 */
package com.calverex.smart.device.list.api.dp

import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.R

val debugMode:Boolean by lazy {
    MicroContext.getApplication().resources.getBoolean(R.bool.is_app_debug)
}

fun String?.isColorTempDp(): Boolean{
    this ?: return false
    return startsWith("temp_value")
}

fun String?.isColorfulLightDp(): Boolean{
    this ?: return false
    return startsWith("colour_data")
}

fun String?.isBrightDp(): Boolean{
    this ?: return false
    return startsWith("bright_value")
}

fun crashOnDebug(block: () -> Unit) {
    // In debug builds exceptions propagate; otherwise they are caught and only printed, and
    // execution continues.
    if(debugMode) {
        block()
    } else {
        try {
            block()
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}
