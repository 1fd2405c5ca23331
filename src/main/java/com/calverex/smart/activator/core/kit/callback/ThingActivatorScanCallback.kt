/*
 * Receives scan events: found, update and repeat each carry a device bean, and the scan ends
 * through scanFinish or through scanFailure with a failure bean.
 */
package com.calverex.smart.activator.core.kit.callback

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean

interface ThingActivatorScanCallback {

    fun deviceFound(deviceBean: ThingActivatorScanDeviceBean)

    fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean)

    fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean)

    fun scanFinish()

    fun scanFailure(failureBean: ThingActivatorScanFailureBean)

}
