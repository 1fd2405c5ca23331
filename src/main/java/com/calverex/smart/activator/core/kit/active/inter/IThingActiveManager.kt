/*
 * Entry contract for device activation: it starts from a builder and stops. It also inherits
 * resume, Wi-Fi list fetching and per-uuid stop from the two extension interfaces.
 */
package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

interface IThingActiveManager : IDeviceActiveResumeExt, IDeviceActiveStopExt {
    fun startActive(builder: ThingDeviceActiveBuilder)
    fun stopActive()
}
