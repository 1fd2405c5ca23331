/*
 * Gives UI parts access to the listener holder, the style manager and the current room, and lets
 * them switch rooms.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.IRoomUIBean

interface DeviceInfoHolder {

    val listenerHolder: ListenersHolder

    /**
     * 获取UI配置样式
     */
    fun getStyleManager(): IDeviceStyleManager

    fun getCurrentRoom(): IRoomUIBean

    /**
     * 切换房间
     */
    fun switchToRoom(roomId: Long)
}
