/*
 * Declares the activator operations callers rely on: creating an active manager, building an Ipc
 * QR code URL, removing or resetting scanned devices, canelLightningDeviceStatus on a device list,
 * and onDestory.
 */
package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener

interface IThingActivator {

    fun newThingActiveManager(): IThingActiveManager

    /**
     * Returns nothing, so the outcome arrives through callBack.
     */
    fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IThingSmartCameraActivatorListener)

    fun removeSubDevice(bean: ThingActivatorScanDeviceBean)
    fun onDestory()

    fun resetDeviceList(tokens: List<String>, scanDeviceBeans: List<ThingActivatorScanDeviceBean>)

    fun canelLightningDeviceStatus(devList: List<ThingActivatorScanDeviceBean>)
}
