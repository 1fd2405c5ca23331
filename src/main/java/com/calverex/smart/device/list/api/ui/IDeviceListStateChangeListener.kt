package com.calverex.smart.device.list.api.ui

/**
 * Fun interface so state changes can be observed with a lambda.
 */
fun interface IDeviceListStateChangeListener {

    /**
     * @param oldState 旧状态
     * @param newState 新状态
     * @param reason 额外状态参数
     */
    fun onStateChanged(oldState: DeviceListState, newState: DeviceListState, reason: String?)
}
