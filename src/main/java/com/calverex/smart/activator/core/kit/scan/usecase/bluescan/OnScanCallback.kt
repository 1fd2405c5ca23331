/*
 * Receives discovered device data through two entry points, deviceFound and deviceRepeatFound,
 * each passing a ThingDiscoverDeviceData.
 */
package com.calverex.smart.activator.core.kit.scan.usecase.bluescan

import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData

interface OnScanCallback {
    /**
     * 找到设备回调
     */
    fun deviceFound(deviceBean: ThingDiscoverDeviceData)

    fun deviceRepeatFound(deviceBean: ThingDiscoverDeviceData)
}
