/*
 * Callback interface through which the scan use cases report what they find. Each method takes the
 * bean type its scanner produces: discovery data for Bluetooth, SearchDeviceInfoBean for gateway
 * and lightning, and DeviceBean for the activation-based scans. onFoundError takes a failure
 * tagged with its scan type.
 */
package com.calverex.smart.activator.core.kit.scan.callback

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * <p>recall interface at scan device callback</p>
 */
interface ScanInnerCallback {

    fun onFoundBlueTooth(deviceBean: ThingDiscoverDeviceData)

    /**
     * Called when the Bluetooth operator reports a device it has already reported once, separate
     * from onFoundBlueTooth.
     */
    fun onFoundBlueToothRepeat(deviceBean: ThingDiscoverDeviceData)

    fun onFoundGateway(deviceBean: SearchDeviceInfoBean)

    fun onFoundEzDevice(deviceBean: DeviceBean)

    fun onFoundFreePwd(deviceBean: DeviceBean)

    fun onFoundGwRouter(deviceBean: DeviceBean)

    fun onFoundSub(deviceBean: DeviceBean)

    fun onFoundLightning(deviceBean: SearchDeviceInfoBean)

    fun onFoundError(errorBean: ThingActivatorScanFailureBean)
}
