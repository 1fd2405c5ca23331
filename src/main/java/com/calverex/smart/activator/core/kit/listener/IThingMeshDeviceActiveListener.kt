/*
 * Extends IThingDeviceActiveListener with onFinish, a no-argument callback carrying no device
 * data.
 */
package com.calverex.smart.activator.core.kit.listener

/**
 * A device activation listener that is also told when a mesh activation run (mesh gateway, mesh,
 * sig mesh or beacon sub-devices) has finished with all its devices.
 */
interface IThingMeshDeviceActiveListener : IThingDeviceActiveListener {

    fun onFinish()
}
