/*
 * Adds variants of both event calls that also carry an optional Bundle of extras.
 */
package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle

interface IMinorDataEventHandlerEx : IMinorDataEventHandler {
    fun fireEx(name: String, extras: Bundle?)
    fun notifyEventEx(event: Int, extras: Bundle?)
}
