/*
 * Contract for two yes-or-no checks on a single device bean.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean

interface IDeviceApi {
    fun isOnlineGatewayDevice(deviceBean: DeviceBean): Boolean
    fun hasIpcCapability(deviceBean: DeviceBean):Boolean
}
