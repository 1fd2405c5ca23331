/*
 * Receives the whole mutable listener list at once, rather than one listener.
 */
package com.calverex.smart.homepage.trigger.api.listener

interface DevicesListenerHandle {

    fun handleDevicesListener(devicesListeners: ArrayList<DevicesListener>)

}
