/*
 * Holds the current DeviceListState, and as a ListenerManager keeps the listeners for state
 * changes made by switchState.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.ListenerManager

abstract class IDeviceListStateHolder : ListenerManager<IDeviceListStateChangeListener>() {

    /**
     * True when the current state matches any of the given states.
     */
    abstract fun isInStates(vararg states: DeviceListState): Boolean

    /**
     * 切换到另一个状态
     * @param newState 下一个状态
     * @param reason 额外参数
     */
    abstract fun switchState(newState: DeviceListState, reason: String = "next")

}
