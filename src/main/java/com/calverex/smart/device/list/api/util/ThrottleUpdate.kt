/*
 * Being a fun interface, it accepts a Kotlin lambda wherever a ThrottleUpdate is expected.
 */
package com.calverex.smart.device.list.api.util

/**
 * What a [Throttle] runs, at most once per its delay, on its looper.
 */
fun interface ThrottleUpdate {
    fun update()
}
