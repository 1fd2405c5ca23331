/*
 * Receives minor-data events as integer codes through a single callback.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorEventListener {
    fun onEvent(event: Int)
}
