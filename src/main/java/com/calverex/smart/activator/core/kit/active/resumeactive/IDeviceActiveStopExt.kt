/*
 * Stops the activation tied to one device uuid.
 */
package com.calverex.smart.activator.core.kit.active.resumeactive

interface IDeviceActiveStopExt {
    fun stop(uuid: String)
}
