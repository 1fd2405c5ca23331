/*
 * Callback invoked when the scan logic decides the host should handle ready devices.
 */
package com.calverex.smart.homepage.simple

interface DeviceReady {
    fun onDeviceReady()
}
