/*
 * Raises minor-data events either by a string name or by an integer code.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataEventHandler {
    fun fire(name: String)
    fun notifyEvent(event: Int)
}
