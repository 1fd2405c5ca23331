/*
 * Holds a compile-time debug flag for the monitor test package, fixed to false.
 */
package com.calverex.smart.ipc.yuv.monitor.test

internal object DebugUtils {
    const val isDebug = false
}
