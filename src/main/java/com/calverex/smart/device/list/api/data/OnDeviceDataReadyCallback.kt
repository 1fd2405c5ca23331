/*
 * Single-method callback receiving device and group lists together, usable as a Kotlin lambda.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

fun interface OnDeviceDataReadyCallback {
    fun onDeviceReady(devices: List<DeviceBean>, groups: List<GroupBean>)
}
