/*
 * Brackets the application of room and device data: beforeDataApply may adjust the lists, and
 * afterDataApplied follows once they are applied.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

interface IDeviceDataApplyListener {

    /**
     * 房间设备应用前改造数据
     */
    fun beforeDataApply(rooms: List<IRoomUIBean>, devices: List<HomeItemUIBean>)

    /**
     * 房间设备应用后
     */
    fun afterDataApplied()
}
